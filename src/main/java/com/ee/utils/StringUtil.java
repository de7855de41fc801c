/*
 * Null-tolerant string checks, conversion and URL coding: each check returns false for null, and
 * the coders turn an unsupported charset into "".
 */
package com.ee.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 非空判断，null和""都算空
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 是否数字（整数或小数，可带负号）
	 */
	public static boolean isNumber(String str) {
		// Examples: "-3.5" and "42" match, while "3.", ".5" and "+1" do not.
		return str != null && str.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * 是否时间：数据库里的时间存为毫秒数，所以只认可以用Long.parseLong读的整数
	 */
	public static boolean isDateTime(String str) {
		// Only an optional minus and digits pass: "123" does, "12.0" does not.
		return str != null && str.matches("-?\\d+");
	}

	/**
	 * 转为字符串，null转为""
	 */
	public static String parseString(Object obj) {
		// Example: null gives "", and the number 5 gives "5".
		return obj == null ? "" : String.valueOf(obj);
	}

	/**
	 * URL编码，编码不支持时返回""
	 */
	public static String urlEncode(String str, String charset) {
		try {
			return URLEncoder.encode(str, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * URL解码，编码不支持时返回""
	 */
	public static String urlDecode(String str, String charset) {
		try {
			return URLDecoder.decode(str, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
