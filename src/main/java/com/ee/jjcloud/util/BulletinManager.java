/*
 * Loads paged bulletin lists and single bulletin details and returns them as BeanBulletin objects
 * through the nested Callback. Both loaders check their arguments, wrap the request fields as a
 * url-encoded JSON string under formMap.parameters, and pass it with an AjaxCallback to _f.ajax.
 * The callback url-decodes the reply, parses it, and converts it with parseBulletin or
 * parseBulletinDetail. The caller then hears back with a status message and either the data or
 * null.
 */
package com.ee.jjcloud.util;

import android.content.Context;
import android.util.Log;

import com.ee.jjcloud.bean.BeanBulletin;
import com.ee.jjcloud.bean.BeanPageParam;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告工具类
 *
 */
public class BulletinManager {
	/**
	 * 获取公告
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param pageParam 分页参数
	 * @param callback 回调
	 */
	public static void loadBulletin(final Context context, String userId, BeanPageParam pageParam, final Callback<List<BeanBulletin>> callback) {
		// A null context or callback ends the call silently. From here on, a missing argument is
		// reported as 缺少参数 with null data, and no request is sent.
		if(context == null || callback == null) {
			return;
		}
		
		if(!StringUtil.isNotEmpty(userId) || pageParam == null) {
			callback.callback(context, "缺少参数", null);
		} else {
			Map<String, String> _json=new HashMap<String, String>();
			_json.put("USER_ID", userId);
			// The page number is sent as text; for example, a current page of 2 becomes "2".
			_json.put("PAGE", pageParam.getCurrent()+"");
			_json.put("APP_ID", "APP012");
			
			Map<String, String> _param=new HashMap<String, String>();
			_param.put("formMap.parameters", StringUtil.urlEncode(new JSONObject(_json).toString(), "utf-8"));
			
			AjaxCallback<String> _callback=new AjaxCallback<String>(){
				@Override
				public void callback(String url, String result, AjaxStatus status) {
					super.callback(url, result, status);
					
					if(result != null) {
						try {
							String s=StringUtil.urlDecode(result, "utf-8");
							JSONObject _json=new JSONObject(s);
							JSONArray _array=_json.getJSONArray("INFOLIST");
							List<BeanBulletin> _list=new ArrayList<BeanBulletin>();
							// Items that parseBulletin rejects are skipped, so the list can be
							// shorter than INFOLIST. A missing INFOLIST key throws and is reported
							// as 操作失败.
							for(int i=0;i < _array.length();i++) {
								BeanBulletin _bean=parseBulletin(_array.getJSONObject(i));
								if(_bean != null) {
									_list.add(_bean);
								}
							}
							callback.callback(context, "操作完成", _list);
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("BulletinManager.loadBulletin.callback", e.getMessage());
							callback.callback(context, "操作失败", null);
						}
					} else {
						// A null result is reported the same way as a parse failure.
						callback.callback(context, "操作失败", null);
					}
				}
			};
			
			F _f=new F(context);
			_f.ajax("http://lms.example/mobileInterface/bulletin/getBulletinList.do", _param, String.class, _callback);
		}
	}
	
	/**
	 * 获取公告详情
	 * 
	 * @param context 上下文
	 * @param bulId 公告id
	 * @param callback 回调
	 */
	public static void loadBulletinDetail(final Context context, String bulId, final Callback<BeanBulletin> callback) {
		if(context == null || callback == null) {
			return;
		}
		
		if(!StringUtil.isNotEmpty(bulId)) {
			callback.callback(context, "缺少参数", null);
		} else {
			Map<String, String> _json=new HashMap<String, String>();
			_json.put("BUL_ID", bulId);
			_json.put("APP_ID", "APP012");
			
			Map<String, String> _param=new HashMap<String, String>();
			_param.put("formMap.parameters", StringUtil.urlEncode(new JSONObject(_json).toString(), "utf-8"));
			
			AjaxCallback<String> _callback=new AjaxCallback<String>(){
				@Override
				public void callback(String url, String result, AjaxStatus status) {
					super.callback(url, result, status);
					
					if(result != null) {
						String s=StringUtil.urlDecode(result, "utf-8");
						try {
							// Unlike the list call, the whole decoded object is the detail record,
							// with no wrapper key around it.
							JSONObject _json=new JSONObject(s);
							BeanBulletin _bean=parseBulletinDetail(_json);
							callback.callback(context, "操作完成", _bean);
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("BulletinManager.loadBulletinDetail", e.getMessage());
							callback.callback(context, "操作失败", null);
						}
					} else {
						callback.callback(context, "操作失败", null);
					}
				}
			};
			
			F _f=new F(context);
			_f.ajax("http://lms.example/mobileInterface/bulletin/getBulletinById.do", _param, String.class, _callback);
		}
	}
	
	/**
	 * 公告详情数据转换
	 * 
	 * @param json 公告详情
	 * @return
	 */
	public static BeanBulletin parseBulletinDetail(JSONObject json) {
		// Null input gives null. A missing key is logged here and never reaches the caller as an
		// exception.
		BeanBulletin rst=null;
		
		if(json == null) {
			rst=null;
		} else {
			try {
				rst=new BeanBulletin();
				rst.setBulId(json.getString("BUL_ID"));
				rst.setTopic(json.getString("TOPIC"));
				rst.setPublicDt(json.getString("PUBLIC_DT"));
				rst.setContent(json.getString("CONTENT"));
				rst.setAuthor(json.getString("AUTHOR"));
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BulletinManager.parseBulletinDetail", e.getMessage());
			}
		}
		
		return rst;
	}
	
	/**
	 * 公告数据转换
	 * 
	 * @param json 公告
	 * @return
	 */
	public static BeanBulletin parseBulletin(JSONObject json) {
		// If any of the five keys is missing this returns null, which loadBulletin uses to drop
		// the entry.
		BeanBulletin rst=null;
		
		if(json == null) {
			rst=null;
		} else {
			try {
				rst=new BeanBulletin();
				rst.setBulType(json.getString("BUL_TYPE"));
				rst.setBulId(json.getString("BUL_ID"));
				rst.setTopic(json.getString("TOPIC"));
				rst.setBrief(json.getString("BRIEF"));
				rst.setPublicDt(json.getString("PUBLIC_DT"));
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BulletinManager.parseBulletin", e.getMessage());
				rst=null;
			}
		}
		
		return rst;
	}
	
	/**
	 * 载入回调
	 *
	 * @param <T>
	 */
	public interface Callback<T> {
		/**
		 * Called with 操作完成 and the data on success, 操作失败 and null on a null reply or a parse
		 * failure, or 缺少参数 and null when arguments are missing.
		 */
		public void callback(Context context, String message, T data);
	}
}
