/*
 * Application class that, on creation, stores a Dictionary built from itself in A.dictionary.
 */
package com.ee.jjcloud.util;

import android.app.Application;

import fay.frame.application.A;
import fay.model.Dictionary;

public class GlobalData extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		A.dictionary = new Dictionary(this);
	}
}
