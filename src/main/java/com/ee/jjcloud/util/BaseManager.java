/*
 * Provides helpers that read one field, array or object from a JSONObject for subclasses. None of
 * them throws: a null json, an empty key, or a missing or mistyped value is logged and gives a
 * fallback.
 */
package com.ee.jjcloud.util;

import android.util.Log;

import com.ee.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseManager {
	/**
	 * 获取json某一字段的值
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	protected String getJsonValue(JSONObject json, String key) {
		// The fallback here is the empty string, unlike the two helpers below, which return null.
		String rst="";
		
		if(json == null || !StringUtil.isNotEmpty(key)) {
			
		} else {
			try {
				rst=json.getString(key);
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BaseDAO.getJsonValue", e.getMessage());
			}
		}
		
		return rst;
	}
	
	/**
	 * 获取json某一数组对象
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	protected JSONArray getJsonArray(JSONObject json, String key) {
		JSONArray rst=null;
		
		if(json == null || !StringUtil.isNotEmpty(key)) {
			
		} else {
			try {
				rst=json.getJSONArray(key);
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BaseDAO.getJsonArray", e.getMessage());
			}
		}
		
		return rst;
	}
	
	/**
	 * 获取json某一对象
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	protected JSONObject getJsonObject(JSONObject json, String key) {
		JSONObject rst=null;
		
		if(json == null || !StringUtil.isNotEmpty(key)) {
			
		} else {
			try {
				rst=json.getJSONObject(key);
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BaseDAO.getJsonObject", e.getMessage());
			}
		}
		
		return rst;
	}
}
