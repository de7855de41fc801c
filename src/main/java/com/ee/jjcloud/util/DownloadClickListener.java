/*
 * Handles the positive button of the update dialog: a click downloads the url into the target
 * file, and a DownloadCallback checks the signature before installing.
 */
package com.ee.jjcloud.util;

import android.content.Context;
import android.content.DialogInterface;

import fay.frame.fast.F;

import java.io.File;

class DownloadClickListener implements DialogInterface.OnClickListener {
	private final F f;
	private final String url;
	private final File file;
	private final Context context;

	DownloadClickListener(F f, String url, File file, Context context) {
		this.f = f;
		this.url = url;
		this.file = file;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.download(url, file, new DownloadCallback(this, context));
	}
}
