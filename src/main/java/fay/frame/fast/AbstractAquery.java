/*
 * Fluent helper bound to a context and optionally a view, where each method returns the concrete
 * subclass through self() for chaining. ajax and download run http on a new thread, then deliver
 * posts the result, the status and any dialog dismissal to the main looper. image loads and
 * decodes on its own thread and posts setImageBitmap there. A dialog set by progress applies only
 * to the next ajax or download, and the memory cache is static and shared by every instance.
 */
package fay.frame.fast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fay.frame.BaseActivity;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * F 的父类：绑定控件，后台请求（结果在主线程回调），图片加载与下载
 */
public abstract class AbstractAquery<T extends AbstractAquery<T>> {

	/* 图片内存缓存，键为 地址#目标宽度 */
	private static final Map<String, Bitmap> MEM_CACHE = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	private Context context;
	/* 绑定的控件 */
	private View view;
	/* 下一次请求时显示的进度框 */
	private ProgressDialog progress;

	/**
	 * The Activity and Context constructors bind no view, so text and image need an instance built
	 * with a View.
	 */
	public AbstractAquery(Activity act) {
		this.context = act;
	}

	public AbstractAquery(Context ctx) {
		this.context = ctx;
	}

	public AbstractAquery(View rootView) {
		this.context = rootView.getContext();
		this.view = rootView;
	}

	public AbstractAquery(Activity act, View root) {
		this.context = act;
		this.view = root;
	}

	/**
	 * 绑定到控件
	 */
	public static AbstractAquery<?> id(View view) {
		return new F(view);
	}

	/**
	 * 绑定到当前显示界面（BaseActivity）中 id 对应的控件
	 */
	public static AbstractAquery<?> id(int id) {
		// The view is looked up in the last BaseActivity created or resumed.
		Activity act = BaseActivity.getCurrent();
		return new F(act, act.findViewById(id));
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}

	/**
	 * 设置绑定的 TextView 的文字
	 */
	public T text(CharSequence text) {
		((TextView) view).setText(text);
		return self();
	}

	/**
	 * 下一次请求进行时显示进度框，请求结束后关闭
	 */
	public T progress(ProgressDialog dialog) {
		this.progress = dialog;
		return self();
	}

	/**
	 * 后台 POST 请求（含 File 值时为 multipart/form-data，否则为 UTF-8 表单），
	 * 结果按 type 读为 String 或 JSONObject，在主线程回调；失败时结果为 null
	 */
	public <K> T ajax(final String url, final Map<String, ?> params, final Class<K> type,
			final AjaxCallback<K> callback) {
		// Taking the dialog on the calling thread shows it before the worker starts and clears the
		// field for later requests.
		final ProgressDialog dialog = takeProgress();
		// The address is stored before the thread starts, so getUrl is already set when the
		// callback runs.
		callback.url(url);
		new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				AjaxStatus status = new AjaxStatus();
				byte[] data = http(url, params, status);
				Object result = null;
				if (data != null) {
					// A decoding or JSON failure leaves the result null and records the message in
					// status, which keeps the code set by http.
					try {
						String s = new String(data, "UTF-8");
						// Only String and JSONObject results are produced; any other K receives
						// the decoded String.
						result = type == JSONObject.class ? new JSONObject(s) : s;
					} catch (IOException e) {
						status.error(e.toString());
					} catch (JSONException e) {
						status.error(e.toString());
					}
				}
				deliver(callback, url, (K) result, status, dialog);
			}
		}.start();
		return self();
	}

	/**
	 * 后台 GET 下载到 target，回调得到该文件，失败时为 null
	 */
	public T download(final String url, final File target, final AjaxCallback<File> callback) {
		final ProgressDialog dialog = takeProgress();
		callback.url(url);
		new Thread() {
			@Override
			public void run() {
				AjaxStatus status = new AjaxStatus();
				byte[] data = http(url, null, status);
				File result = null;
				if (data != null) {
					try {
						// The whole response is held in memory before it is written; a write
						// failure reports a null file.
						write(target, data);
						result = target;
					} catch (IOException e) {
						status.error(e.toString());
					}
				}
				deliver(callback, url, result, status, dialog);
			}
		}.start();
		return self();
	}

	public T image(String url) {
		return image(url, true, true, 0, 0);
	}

	/**
	 * 后台加载图片到绑定的 ImageView：按需使用内存缓存和文件缓存（context.getCacheDir()），
	 * 宽于 targetWidth（大于 0 时）则按比例缩小，失败时显示 fallbackId（0 为不显示）
	 */
	public T image(final String url, final boolean memCache, final boolean fileCache,
			final int targetWidth, final int fallbackId) {
		// The cast runs on the calling thread, so a bound view that is not an ImageView fails
		// before any thread starts.
		final ImageView iv = (ImageView) view;
		// The key includes the width, so one address at widths 0 and 300 is cached as two bitmaps;
		// the file cache is keyed by the address hash only and holds raw bytes shared by all
		// widths.
		final String key = url + "#" + targetWidth;
		final File cached = new File(context.getCacheDir(), String.valueOf(url.hashCode()));
		new Thread() {
			@Override
			public void run() {
				Bitmap bm = memCache ? MEM_CACHE.get(key) : null;
				if (bm == null) {
					byte[] data = null;
					// An IOException reading the cache file skips the network fetch and leads to
					// the fallback; one while writing it keeps the downloaded bytes.
					try {
						if (fileCache && cached.exists()) {
							data = read(new FileInputStream(cached));
						}
						if (data == null) {
							data = http(url, null, new AjaxStatus());
							if (data != null && fileCache) {
								write(cached, data);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					bm = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
					// Scaling keeps the aspect ratio: 1000×600 with targetWidth 500 becomes
					// 500×300, and Math.max keeps 2000×1 at height 1 instead of 0.
					if (bm != null && targetWidth > 0 && bm.getWidth() > targetWidth) {
						bm = Bitmap.createScaledBitmap(bm, targetWidth,
								Math.max(1, bm.getHeight() * targetWidth / bm.getWidth()), true);
					}
					// Failed loads are not cached, so a later call tries again.
					if (bm != null && memCache) {
						MEM_CACHE.put(key, bm);
					}
				}
				final Bitmap result = bm;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							iv.setImageBitmap(result);
						} else if (fallbackId != 0) {
							iv.setImageResource(fallbackId);
						}
					}
				});
			}
		}.start();
		return self();
	}

	private ProgressDialog takeProgress() {
		ProgressDialog dialog = progress;
		progress = null;
		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	private static <K> void deliver(final AjaxCallback<K> callback, final String url,
			final K result, final AjaxStatus status, final ProgressDialog dialog) {
		// Posting to the main looper lets the callback touch views; the dialog is dismissed before
		// the callback runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				callback.callback(url, result, status);
			}
		});
	}

	/**
	 * 执行请求：params 为 null 时 GET，否则 POST；返回应答内容，失败（无连接、HTTP 状态码 >= 400）
	 * 时返回 null，状态码和错误记入 status
	 */
	private static byte[] http(String url, Map<String, ?> params, AjaxStatus status) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (params != null) {
				conn.setDoOutput(true);
				boolean multipart = false;
				// Any File value makes the whole request multipart: {name, photo file} is
				// multipart, while {name} alone is form-encoded.
				for (Object value : params.values()) {
					multipart |= value instanceof File;
				}
				if (multipart) {
					String boundary = "----F" + System.currentTimeMillis();
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, ?> e : params.entrySet()) {
						// Parts follow the map's iteration order; text values are concatenated, so
						// a null value is sent as "null".
						String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"";
						if (e.getValue() instanceof File) {
							File file = (File) e.getValue();
							out.write((head + "; filename=\"" + file.getName()
									+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							out.write(read(new FileInputStream(file)));
						} else {
							out.write((head + "\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
				} else {
					// An empty non-null map still POSTs an empty form body.
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, ?> e : params.entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
				}
			}
			// The code is recorded before the 400 check, so a failure such as 404 reports both its
			// code and the response message.
			status.code(conn.getResponseCode());
			if (status.getCode() >= 400) {
				status.error(conn.getResponseMessage());
				return null;
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			// Connection errors leave the code at 0 and put the exception text in error.
			status.error(e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 8 KB chunks until read returns -1; finally closes the stream even when
			// reading fails.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
