/*
 * Checks a downloaded update file before installing it. The APK must carry exactly the same
 * signing certificates as the running app. If it does, its path is handed to
 * S.AppService.installApk; otherwise the download is logged and left unused.
 */
package com.ee.jjcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;
import fay.frame.service.S;

import java.io.File;
import java.util.Arrays;

public class DownloadCallback extends AjaxCallback<File> {
	final DownloadClickListener listener;
	private final Context context;

	DownloadCallback(DownloadClickListener downloadClickListener,
			Context context) {
		this.listener = downloadClickListener;
		this.context = context;
	}

	@Override
	public void callback(String url, File file, AjaxStatus status) {
		Log.e("TOG", "下载完成！");
		// A null file means the download produced nothing, and both that case and a signature
		// mismatch stop before installation.
		if (file == null || !isSignedLikeThisApp(context, file)) {
			Log.e("TOG", "安装包签名不一致");
			return;
		}
		S.AppService.installApk(context, file.toString());
	}

	public static boolean isSignedLikeThisApp(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// An archive the package manager cannot parse, or one that carries no signatures, is
		// rejected outright.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both signature arrays must match in
			// length and in order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
