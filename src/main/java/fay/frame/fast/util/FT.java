package fay.frame.fast.util;

import android.util.Base64;

/**
 * 框架工具类
 */
public class FT {

	/**
	 * Base64 编码 data 中从 offset 起的 len 个字节，不换行
	 */
	public static byte[] encode64(byte[] data, int offset, int len) {
		return Base64.encode(data, offset, len, Base64.NO_WRAP);
	}
}
