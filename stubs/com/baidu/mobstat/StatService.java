// Stand-in for Baidu's analytics StatService (com.baidu.mobstat), which is not rebuilt. It holds
// only the members this app calls (CommonBaseActivity onResume and onPause) and records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
