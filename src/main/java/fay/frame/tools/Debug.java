/*
 * Logs String.valueOf(o) at debug level under the tag Debug, so null logs as "null".
 */
package fay.frame.tools;

import android.util.Log;

/**
 * 调试输出，把任意值（字符串、数字、异常、StringBuilder）写入Android日志
 */
public class Debug {
	public static final String TAG = "Debug";

	public static void out(Object o) {
		Log.d(TAG, String.valueOf(o));
	}
}
