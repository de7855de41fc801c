/*
 * Asks the server whether a newer app release exists and offers to download it. update posts the
 * app code and current version name, URL-decodes the JSON reply into a BeanUpdate and compares its
 * version with versionName. It then shows either the download dialog or a toast saying the app is
 * up to date. dialog builds the target file in external storage and wires its positive button to
 * DownloadClickListener.
 */
package com.ee.jjcloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.bean.BeanUpdate;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;
import fay.frame.service.S;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	public static interface Callback<T> {
		void callback(Context context, T bean);
	}

	/**
	 * 处理更新
	 */
	public static void update(final Context context,
			final Callback<BeanUpdate> callback, final String versionName) {
		S.init(context);
		final F f = new F(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("formMap.appcode", "EHAPP009");
		params.put("formMap.version", S.AppService.getVersionName());
		AjaxCallback<String> _callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// A null result skips everything, including the caller's callback. Otherwise the
				// callback always runs, even after a JSONException, with whichever fields were set
				// before the failure.
				if (result != null) {
					BeanUpdate beanUpdate = new BeanUpdate();
					try {
						result = StringUtil.urlDecode(result, "utf-8");
						JSONObject _json = new JSONObject(result);
						beanUpdate.setUrl(_json.getString("url"));
						beanUpdate.setVersion(_json.getString("version"));
						if (compareVersion(beanUpdate.getVersion(), versionName) > 0) {
							dialog(context, beanUpdate.getUrl(), f);
						} else {
							// These casts, here and in the JSONException branch, require context
							// to be an Activity.
							ToastCommon.showToast((Activity) context, "当前已是最新版本");
						}
					} catch (JSONException e) {
						ToastCommon.showToast((Activity) context, "无效数据");
						e.printStackTrace();
					}
					callback.callback(context, beanUpdate);
				}
			}
		};
		f.ajax(Constant.APP_UPDATE.URL, params, String.class,
				_callback);
	}

	/**
	 * 按点分隔的各段数字比较版本号，如 1.10 比 1.9 新，1.0.1 比 1.0 新
	 */
	private static int compareVersion(String version, String other) {
		String[] a = version.split("\\."), b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Missing segments count as 0, so comparing 1.2 with 1.2.3 gives 0 - 3 = -3 at the
			// third segment, and 2.0 equals 2.0.0. A non-numeric segment makes Integer.parseInt
			// throw NumberFormatException, which is not caught here.
			int d = (i < a.length ? Integer.parseInt(a[i]) : 0)
					- (i < b.length ? Integer.parseInt(b[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	public static void dialog(Context context, String url, F f) {
		S.init(context);
		// The substring keeps the leading slash, so a/b/app.apk yields /app.apk, which is appended
		// directly to the external storage path.
		String fileName = url.substring(url.lastIndexOf("/"), url.length());
		final File file = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + fileName);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("检测到有新版本，是否立即更新?");
		builder.setPositiveButton("马上更新", new DownloadClickListener(f, url, file, context));
		builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
