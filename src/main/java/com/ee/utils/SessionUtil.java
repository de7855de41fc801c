/*
 * Static map shared across the whole process; put replaces a key's value, and get returns null for
 * absent keys and for stored nulls.
 */
package com.ee.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话数据：只在本次运行的进程内保存
 */
public class SessionUtil {
	private static Map<String, Object> session = new HashMap<String, Object>();

	public static void put(String key, Object value) {
		session.put(key, value);
	}

	public static Object get(String key) {
		return session.get(key);
	}
}
