/*
 * Checks the image chooser popups of PopupWindowCommon and PopupWindowEXCommon and the view of
 * LoadingCommon. Each chooser button is judged by the intent it starts for result, which next
 * takes off the activity's queue and checks for action and request code. The camera path depends
 * on the external storage state, which ShadowEnvironment sets before each press.
 */
package com.ee.jjcloud.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ee.jjcloud.Constant;
import com.ee.jjcloud.activity.PersnalInfoTest;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image chooser and loading popups, and LoadingCommon's view. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowCommonTest {

	/**
	 * Dereferences the started intent without a null check, so a test that expects nothing to be
	 * started asserts null directly instead of calling this.
	 */
	private static IntentForResult next(Activity activity, String action, int requestCode) {
		// Taking the intent also removes it from the queue, so the next call sees only later
		// starts.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	@Test
	public void chooserStartsCameraOrGallery() {
		// the phone's media provider, which startActivity asks about the file:// photo target
		Robolectric.setupContentProvider(PersnalInfoTest.Media.class, MediaStore.AUTHORITY);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PopupWindowCommon popup = new PopupWindowCommon(activity).initChooseImg();
		popup.showChooseImg(activity.getWindow().getDecorView());
		assertTrue(popup.isShowing());

		// With storage mounted, the camera button starts a capture whose output is temp.jpg in
		// Constant.FILE_SAVE_DIR.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		popup.getView().findViewById(R.id.btnCamera).performClick();
		Intent camera = next(activity, MediaStore.ACTION_IMAGE_CAPTURE, 9011).intent;
		assertEquals(Uri.fromFile(new File(Constant.FILE_SAVE_DIR, "temp.jpg")),
				camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The gallery button picks from the external images content URI, and storage is not
		// checked here.
		popup.getView().findViewById(R.id.btnChooseImg).performClick();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				next(activity, Intent.ACTION_PICK, 9012).intent.getData());

		// With storage removed, the camera button only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		popup.getView().findViewById(R.id.btnCamera).performClick();
		assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		popup.hide();
		assertFalse(popup.isShowing());
	}

	@Test
	public void exChooserCropsAndLoadingOverlayShows() {
		// The EX popup is built on a CommonBaseActivity, so this test starts one instead of a
		// plain Activity.
		CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
		View anchor = activity.getWindow().getDecorView();
		PopupWindowEXCommon popup = new PopupWindowEXCommon(activity);
		assertFalse(popup.isShowing());
		popup.showChooseImg(anchor);
		assertTrue(popup.isShowing());
		popup.getView().findViewById(R.id.btnChooseImg).performClick();
		Intent pick = next(activity, Intent.ACTION_PICK, 9012).intent;
		// The EX pick intent asks for cropping through extras: crop as the string "true" and an
		// output height of 210.
		assertEquals("true", pick.getStringExtra("crop"));
		assertEquals(210, pick.getIntExtra("outputY", 0));

		File file = new File(Constant.FILE_SAVE_DIR, "temp.jpg");
		// CameraCutting starts a crop that reads from and writes to the same file, with the output
		// size taken from its arguments.
		popup.CameraCutting(file, 124, 124);
		Intent crop = next(activity, "com.android.camera.action.CROP", 9013).intent;
		assertEquals(Uri.fromFile(file), crop.getData());
		assertEquals(Uri.fromFile(file), crop.getParcelableExtra("output"));
		assertEquals(124, crop.getIntExtra("outputX", 0));

		// The same popup object switches to the loading content, which shows the given text in
		// white.
		popup.initLoading("上传中").showLoading(anchor);
		assertTrue(popup.isShowing());
		TextView text = (TextView) popup.getView().findViewById(R.id.loadingTxt);
		assertEquals("上传中", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		popup.hide();
		assertFalse(popup.isShowing());
	}

	@Test
	public void loadingViewShowsItsGifAndText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without a text argument, the loading view shows its default text, and the two-argument
		// constructor replaces it.
		LoadingCommon loading = new LoadingCommon(activity);
		assertEquals("loadding...", loading.getLoadingTxt().getText().toString());
		GifView gif = (GifView) loading.getLoadingLayout().findViewById(R.id.loadingGif);
		// The GIF view has a drawable as soon as the view is built.
		assertNotNull(gif.getDrawable());
		assertEquals("加载中...", new LoadingCommon(activity, "加载中...").getLoadingTxt().getText().toString());
	}
}
