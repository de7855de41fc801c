/*
 * Drives UpdateManager.update and UpdateManager.dialog in an activity while StandIn answers the
 * requests. update passes the current version and waits for the bean from the app store, and a
 * lower local version leads to a dialog, while an equal one only shows a toast. download presses
 * the latest dialog's positive button and waits until the TOG log tag holds a given total, which
 * grows with each download. The package manager is given the app's signature and the downloaded
 * archive's signature, and an install intent appears only when they match.
 */
package com.ee.jjcloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.ee.jjcloud.bean.BeanUpdate;

import fay.frame.fast.F;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** UpdateManager.update asks the app store, downloads and installs a matching package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private Activity activity;

	/**
	 * The one-element array carries the bean out of the anonymous callback, and waiting ends once
	 * it is set.
	 */
	private BeanUpdate update(String versionName) throws Exception {
		final BeanUpdate[] got = new BeanUpdate[1];
		UpdateManager.update(activity, new UpdateManager.Callback<BeanUpdate>() {
			public void callback(Context context, BeanUpdate bean) {
				got[0] = bean;
			}
		}, versionName);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}

	/** Taps "update now" on the latest dialog and waits for the downloaded package's check. */
	private void download(final int logs) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The count is cumulative over the whole test, which is why the calls pass 2, 4 and 5.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag("TOG").size() == logs;
			}
		});
	}

	@Test
	public void offersUpdateAndInstallsOnlyAPackageSignedLikeTheApp() throws Exception {
		StandIn.use();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An equal version shows the up-to-date toast and opens no dialog.
		assertEquals("1.1", update("1.1").getVersion());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());
		update("1.1.0"); // versions compare part by part
		assertNull(ShadowAlertDialog.getLatestDialog());

		// A lower version opens the dialog and gives back the package URL.
		BeanUpdate offer = update("1.0");
		assertEquals("http://updates.example/files/JJCloud_ZJDX.apk", offer.getUrl());
		assertEquals("检测到有新版本，是否立即更新?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// a package signed otherwise is not installed
		File apk = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "JJCloud_ZJDX.apk");
		// The apk file above is where the download is expected to land, and the installed app and
		// the archive at that path get different signatures.
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		Signature own = new Signature("0a0b");
		pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { own };
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] { new Signature("0c0d") };
		pm.setPackageArchiveInfo(apk.getPath(), archive);
		download(2);
		// The whole package was downloaded, yet with mismatched signatures nothing is installed.
		assertEquals(new File("stubs/server/files/JJCloud_ZJDX.apk").length(), apk.length());
		// nor a package that failed to download
		UpdateManager.dialog(activity, "http://updates.example/files/missing.apk", new F(activity));
		download(4);
		// getNextStartedActivity would still hold any install intent from the earlier mismatched
		// download, so this one null check covers both cases.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// one signed like the app is
		archive.signatures = new Signature[] { own };
		// The archive info object is the one registered above, so changing its signatures to match
		// the app's is enough for this download to be installed.
		UpdateManager.dialog(activity, offer.getUrl(), new F(activity));
		download(5);
		// The install view intent carries the file URI of the downloaded apk and the
		// package-archive MIME type.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
