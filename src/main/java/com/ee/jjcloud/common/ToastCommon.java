/*
 * Shows a short toast through an activity's application context, silently skipping a null activity
 * or empty message.
 */
package com.ee.jjcloud.common;

import android.app.Activity;
import android.widget.Toast;

import com.ee.utils.StringUtil;

public class ToastCommon {
	public static void showToast(Activity c,String msg){
		if(c != null && StringUtil.isNotEmpty(msg)){
			Toast.makeText( c.getApplicationContext(), msg, Toast.LENGTH_SHORT ).show();
		}
	}
}
