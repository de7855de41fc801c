/*
 * Implements press-twice-to-exit. The first call shows a toast and sets isExit, which mHandler
 * clears 2000 ms later. A second call within that window calls exit() on the context, which must
 * be a CommonBaseActivity.
 */
package com.ee.jjcloud.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.ToastCommon;

public class Exit {
	private static boolean isExit=false;
	
	public static Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit=false;
		};
	};
	
	public static void exit(Context context) {
		if(!isExit) {
			isExit=true;
			ToastCommon.showToast((Activity)context, "再按一次退出应用");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			((CommonBaseActivity)context).exit();
		}
	}
}
