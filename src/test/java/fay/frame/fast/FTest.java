/*
 * Sends requests through F after StandIn.use() and checks what reaches the callback: text,
 * multipart upload, JSON, file download, failures and cached images. Got records the result, the
 * status and whether the callback ran on the main thread, and await waits for a status because a
 * result may be null. cutNetwork makes later requests in a test fail, so the image test can show
 * which images come from the memory or file cache. The last test checks that id finds views on the
 * activity resumed most recently.
 */
package fay.frame.fast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ee.jjcloud.zjdx.tsgc.R;

import fay.frame.BaseActivity;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.StandIn;

/** F's requests through the server stand-in, its images, text and download. */
@RunWith(RobolectricTestRunner.class)
public class FTest {
	private Context context;

	/** Keeps what the callback got and whether it ran on the main thread. */
	static class Got<T> extends AjaxCallback<T> {
		/**
		 * Stays null when a request fails, so status marks completion instead.
		 */
		T result;
		AjaxStatus status;
		boolean onMain;

		@Override
		public void callback(String url, T result, AjaxStatus status) {
			this.result = result;
			this.status = status;
			// Looper.myLooper() equals the main looper only when the callback is dispatched on the
			// main thread.
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		Got<T> await() throws Exception {
			StandIn.await(new Callable<Boolean>() {
				public Boolean call() {
					return status != null;
				}
			});
			return this;
		}
	}

	@Before
	public void setUp() {
		StandIn.use();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The JSON goes URL-encoded as the value of the single form parameter.
	 */
	private static Map<String, Object> params(String json) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("formMap.parameters", URLEncoder.encode(json, "UTF-8"));
		return p;
	}

	/** Points the proxy at a port where nothing listens. */
	private static void cutNetwork() throws Exception {
		// Binding to port 0 takes a free port, and closing it at once leaves nothing listening
		// there when http.proxyPort is set to it.
		ServerSocket s = new ServerSocket(0);
		s.close();
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
	}

	private static void awaitImage(final ImageView iv) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return iv.getDrawable() != null;
			}
		});
	}

	@Test
	public void formPostGivesTheTextOnTheMainThreadWhileTheProgressShows() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The progress dialog should show while the request runs and close once the answer has
		// been handled.
		ProgressDialog dialog = new ProgressDialog(act);
		Got<String> got = new Got<String>();
		new F(act).progress(dialog).ajax("http://learning.example/mobileInterface/login/doLogin.do",
				params("{\"userCode\":\"teacher01\",\"userPsw\":\"pass01\"}"), String.class, got);
		// Checked right after ajax returns, while the request is still pending.
		assertTrue(dialog.isShowing());
		// The answer is URL-encoded JSON, so it is decoded before parsing.
		JSONObject user = new JSONObject(URLDecoder.decode(got.await().result, "UTF-8"));
		assertEquals("张明", user.getString("REALNAME"));
		assertEquals(200, got.status.getCode());
		assertTrue(got.onMain);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void multipartPostSendsTheFileThatDownloadBringsBack() throws Exception {
		// All 256 byte values, so any change to binary content during upload or download shows up
		// in the comparison.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		File photo = new File(context.getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(bytes);
		out.close();
		Map<String, Object> p = params("{\"USER_ID\":\"U1002\",\"EMAIL\":\"li@school.example\"}");
		// A File value in the parameter map sends the file as part of a multipart body.
		p.put("photoPath", photo);
		F f = new F(context);
		Got<String> up = new Got<String>();
		f.ajax("http://learning.example/mobileInterface/studentInfo/updateStudentInfo.do", p, String.class, up);
		JSONObject answer = new JSONObject(URLDecoder.decode(up.await().result, "UTF-8"));
		assertEquals("Y", answer.getString("STATUS"));
		// The server stores the upload under a name ending in -me.png and returns its URL, which
		// the download below fetches.
		assertTrue(answer.getString("PHOTO_PATH").endsWith("-me.png"));

		File target = new File(context.getCacheDir(), "back.png");
		Got<File> down = new Got<File>();
		f.download(answer.getString("PHOTO_PATH"), target, down);
		// The download hands back the same File object it was asked to write.
		assertSame(target, down.await().result);
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void jsonObjectResult() throws Exception {
		// A map of plain strings also works as parameters, and JSONObject.class asks for a parsed
		// object.
		Map<String, String> p = new HashMap<String, String>();
		p.put("formMap.appcode", "MAPP029001");
		p.put("formMap.version", "0.9");
		Got<JSONObject> got = new Got<JSONObject>();
		new F(context).ajax("http://update.example/appstore/getnewapp.do", p, JSONObject.class, got);
		assertEquals("Y", got.await().result.getString("mustUpdate"));
		assertEquals("100001", got.result.getString("version"));
	}

	@Test
	public void failedRequestsCallBackWithNull() throws Exception {
		Got<String> missing = new Got<String>();
		// A 404 answer gives a null result along with the status code.
		new F(context).ajax("http://learning.example/mobileInterface/none.do", params("{}"), String.class, missing);
		assertNull(missing.await().result);
		assertEquals(404, missing.status.getCode());

		cutNetwork();
		// With the network cut, the download fails with a null result and an error on the status.
		Got<File> down = new Got<File>();
		new F(context).download("http://update.example/files/JJCloud_ZJDX.apk",
				new File(context.getCacheDir(), "a.apk"), down);
		assertNull(down.await().result);
		assertNotNull(down.status.getError());
	}

	@Test
	public void imageComesFromTheCachesScaledOrFallsBack() throws Exception {
		String url = "http://lms.example/files/ad1.png?f"; // 270 x 100; a URL no other test has cached
		ImageView fetched = new ImageView(context);
		// The first load runs with the network up, so the image goes into the caches that the
		// later loads use.
		F.id(fetched).image(url);
		awaitImage(fetched);
		assertEquals(270, ((BitmapDrawable) fetched.getDrawable()).getBitmap().getWidth());

		cutNetwork();
		ImageView fromMemory = new ImageView(context);
		// After the cut, the memory-cache load should return the full 270-pixel image, while the
		// file-cache load with target width 100 scales 270 x 100 down to 100 x 37, as 100 * 100 /
		// 270 rounds down to 37.
		F.id(fromMemory).image(url, true, false, 0, R.drawable.head1);
		ImageView fromFile = new ImageView(context);
		F.id(fromFile).image(url, false, true, 100, R.drawable.head1);
		ImageView failed = new ImageView(context);
		// This URL was never loaded, so with no network and no cache the view gets the fallback
		// resource.
		F.id(failed).image("http://lms.example/files/ad2.png", false, false, 0, R.drawable.head1);
		awaitImage(fromMemory);
		awaitImage(fromFile);
		awaitImage(failed);
		assertEquals(270, ((BitmapDrawable) fromMemory.getDrawable()).getBitmap().getWidth());
		Bitmap scaled = ((BitmapDrawable) fromFile.getDrawable()).getBitmap();
		assertEquals(100, scaled.getWidth());
		assertEquals(37, scaled.getHeight());
		assertEquals(R.drawable.head1, shadowOf(failed.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void idFindsTheViewOnTheScreenShown() {
		ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
		BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Both activities show a TextView with the same id, 7, so only the choice of activity
		// decides which one id finds.
		for (Activity a : new Activity[] { first.get(), second }) {
			TextView t = new TextView(a);
			t.setId(7);
			a.setContentView(t);
		}
		((F) F.id(7)).text("second");
		// Pausing and resuming the first activity makes it the most recently resumed, so the next
		// id lookup finds its view instead of the second one's.
		first.pause().resume();
		((F) F.id(7)).text("first");
		assertEquals("first", ((TextView) first.get().findViewById(7)).getText().toString());
		assertEquals("second", ((TextView) second.findViewById(7)).getText().toString());
	}
}
