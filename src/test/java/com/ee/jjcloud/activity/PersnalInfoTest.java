/*
 * Drives the personal info screen end to end under Robolectric: after a login it checks the
 * profile fields and the served head photo, then runs the camera path, the gallery path and a
 * failed upload in one test. Each step starts from the photo URL the step before stored. choose
 * opens the chooser popup and returns the request it starts, picture writes a JPEG to the file
 * that request's EXTRA_OUTPUT names, and receiveResult hands the result back to the screen.
 * awaitUpload then compares the file the screen compressed with what the server returns for the
 * stored URL. The Media provider must be registered before the camera request is made.
 */
package com.ee.jjcloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** The stored profile, and a new photo by camera or gallery, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PersnalInfoTest {

	/**
	 * Stands in for the phone's media provider: Android has it scan a camera's output file (for
	 * apps aimed below API 30) and keeps the file's address.
	 */
	public static class Media extends ContentProvider {
		/**
		 * call answers every method with a Bundle whose EXTRA_STREAM is a file Uri built from the
		 * path argument; the other members return null or zero, so queries, inserts, updates and
		 * deletes against it find nothing.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * Returning true reports a successful start, so Robolectric keeps the provider.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
	 * is not in the current layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps "change photo" and a button of the chooser popup; gives the request it starts. */
	private static IntentForResult choose(Activity info, int button) {
		// The popup is found through the application shadow rather than the activity, so the
		// button is looked up in the popup's own content view; the return is null if the tap
		// started no activity for result.
		info.findViewById(R.id.txt_photo).performClick();
		PopupWindow popup = shadowOf(info.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		return shadowOf(info).getNextStartedActivityForResult();
	}

	/** Stands in for the camera or gallery: writes an 800x600 picture to the file. */
	private static void picture(String path) throws Exception {
		// 800x600 is twice the 400x300 that awaitUpload expects, so a compressed file can be told
		// from the raw picture by its size.
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Waits for the stored photo to change from old and the head to show it; checks the server got
	 * the sent file, compressed to 400x300.
	 */
	private static String awaitUpload(final Activity info, final String old, String sent) throws Exception {
		// Both conditions are needed: the stored path changes once the upload's answer is saved,
		// while a 400 px wide bitmap in the head view shows it now holds the half-size image
		// rather than the 96 px served one.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.img_head)).getDrawable()).getBitmap();
				return !UserManager.getLoginUserInfo(info).getPhotoPath().equals(old) && shown.getWidth() == 400;
			}
		});
		String photo = UserManager.getLoginUserInfo(info).getPhotoPath();
		// With sent null, the local name is the part of the URL after the last '-': a URL ending
		// "-1712.jpg" gives 1712.jpg in FILE_SAVE_DIR, so the endsWith check below only has force
		// when sent is given.
		File file = new File(Constant.FILE_SAVE_DIR, sent == null ? photo.substring(photo.lastIndexOf('-') + 1) : sent);
		assertTrue(photo, photo.endsWith("-" + file.getName()));
		// Downloads the stored URL and compares it byte for byte with the local file; readAll
		// closes both streams after reading.
		assertArrayEquals(PersonalCenterPagesTest.readAll(new FileInputStream(file)),
				PersonalCenterPagesTest.readAll(new URL(photo).openStream()));
		assertEquals(300, BitmapFactory.decodeFile(file.getPath()).getHeight());
		return photo;
	}

	@Test
	public void showsProfileAndUploadsCameraAndGalleryPhotos() throws Exception {
		PersonalCenterPagesTest.login("teacher01", "pass01");
		final Activity info = Robolectric.buildActivity(PersnalInfoActivity.class).setup().get();
		assertEquals("张明", text(info, R.id.txt_realname));
		assertEquals("张明", text(info, R.id.txt_realname_2));
		assertEquals("teacher01", text(info, R.id.txt_user_code));
		assertEquals("T330101", text(info, R.id.txt_teacher_id));
		assertEquals("一级教师", text(info, R.id.txt_grade));
		assertEquals("数学", text(info, R.id.txt_subject));
		assertEquals("13800000001", text(info, R.id.edit_mobile_phone));
		assertEquals("zhangming@school.example", text(info, R.id.edit_email));
		assertEquals("文一路1号", text(info, R.id.edit_corr_address));
		// Waits for the served 96 px photo, so the later 400 px check cannot pass on the starting
		// picture.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) ((ImageView) info.findViewById(R.id.img_head)).getDrawable()).getBitmap().getWidth() == 96;
			}
		});

		// camera: the capture is cropped in place, then compressed and uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under the MediaStore authority sends the screen's media calls to Media.call,
		// which hands back a file Uri for the path it is given.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		IntentForResult capture = choose(info, R.id.btnCamera);
		assertEquals(Constant.REQUEST_CODE_CAMERA, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(output.getPath());
		// A camera that was given EXTRA_OUTPUT returns no data, so null is passed as the result
		// intent.
		shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertFalse(shadowOf(info.getApplication()).getLatestPopupWindow().isShowing());
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Constant.REQUEST_CODE_CHOOSE_CUT_IMG, crop.requestCode);
		// The crop request works on the same Uri the camera wrote, so the capture is cropped in
		// place.
		assertEquals(output, crop.intent.getData());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The first argument is the photo URL stored at login; the second is the local name the
		// new URL must end with.
		String photo = awaitUpload(info, "http://learning.example/files/head-U1001.png", "temp.jpg");

		// gallery: the cropped pick is renamed, compressed and uploaded
		IntentForResult pick = choose(info, R.id.btnChooseImg);
		assertEquals(Constant.REQUEST_CODE_CHOOSE_IMG, pick.requestCode);
		// The gallery request also carries EXTRA_OUTPUT; the picture is written there as the
		// cropped pick, and an empty Intent comes back as data.
		picture(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		photo = awaitUpload(info, photo, null);
		// The pick is stored under a numeric name, and after the upload no temp.jpg is left in
		// FILE_SAVE_DIR.
		assertTrue(photo.matches(".*-[0-9]+\\.jpg"));
		assertFalse(new File(Constant.FILE_SAVE_DIR, "temp.jpg").exists());

		// a failed upload says so and keeps the stored photo
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		pick = choose(info, R.id.btnChooseImg);
		picture(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return "操作失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure toast, the stored photo is still the one from the gallery step.
		assertEquals(photo, UserManager.getLoginUserInfo(info).getPhotoPath());
	}
}
