/*
 * Fetches the advertisement list for a fixed ad code and hands it back as BeanAd objects through
 * the nested Callback. loadAd puts the request fields into a JSON string, url-encodes it under the
 * single form field formMap.parameters, and passes it with an AjaxCallback to _f.ajax. When that
 * callback fires, the url-decoded reply is parsed and each AD_LIST entry goes through parseBeanAd.
 * No state is kept between calls.
 */
package com.ee.jjcloud.util;

import android.content.Context;
import android.util.Log;

import com.ee.jjcloud.bean.BeanAd;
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
 * 广告工具类
 *
 */
public class AdManager {
	private static final String AD_CODE="MOBILE_ANDROID_AD";
	
	/**
	 * 载入广告
	 * 
	 * @param context 上下文
	 * @param callback 回调函数
	 */
	public static void loadAd(final Context context, final Callback<List<BeanAd>> callback) {
		// Without a context or callback, nothing is sent and nothing is reported. After this
		// check, each branch ends in one call to callback.
		if(context == null || callback == null) {
			return;
		}
		
		Map<String, String> _json=new HashMap<String, String>();
		_json.put("AD_CODE", AD_CODE);
		_json.put("APP_ID", "APP012");
		
		Map<String, String> _param=new HashMap<String, String>();
		// Example: the map serialises to text such as
		// {"AD_CODE":"MOBILE_ANDROID_AD","APP_ID":"APP012"}, in no fixed key order, and that text
		// is url-encoded as UTF-8.
		_param.put("formMap.parameters", StringUtil.urlEncode(new JSONObject(_json).toString(), "utf-8"));
		
		AjaxCallback<String> _callback=new AjaxCallback<String>(){
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				super.callback(url, result, status);
				
				if(result != null && callback != null) {
					try {
						String s=StringUtil.urlDecode(result, "utf-8");
						JSONObject _json=new JSONObject(s);
						JSONArray _array=_json.getJSONArray("AD_LIST");
						List<BeanAd> _list=new ArrayList<BeanAd>();
						// Entries that parseBeanAd rejects are dropped, so three entries with one
						// lacking IMG_PATH give a list of two. An empty AD_LIST gives an empty
						// list with the completion message, while a missing AD_LIST throws and is
						// reported as 操作失败.
						for(int i=0;i < _array.length();i++) {
							BeanAd _bean=parseBeanAd(_array.getJSONObject(i));
							if(_bean != null) {
								_list.add(_bean);
							}
						}
						callback.callback(context, "操作完成", _list);
					} catch(JSONException e) {
						e.printStackTrace();
						Log.e("BeanAd.loadAd.callback", e.getMessage());
						callback.callback(context, "操作失败", null);
					}
				} else if(callback != null) {
					callback.callback(context, "操作失败", null);
				}
			}
		};
		
		F _f=new F(context);
		_f.ajax("http://lms.example/mobileInterface/ad/getADList.do", _param, String.class, _callback);
	}
	
	/**
	 * 解析广告
	 * 
	 * @param json 广告json数据
	 * @return
	 */
	public static BeanAd parseBeanAd(JSONObject json) {
		// Returns null for null input or when any of the three keys is missing, which lets loadAd
		// filter out bad entries.
		BeanAd rst=null;
		
		if(json == null) {
			rst=null;
		} else {
			try {
				rst=new BeanAd();
				rst.setAdTitle(json.getString("AD_TITLE"));
				rst.setAdUrl(json.getString("AD_URL"));
				rst.setImgPath(json.getString("IMG_PATH"));
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("BeanAd.parseBeanAd", e.getMessage());
				rst=null;
			}
		}
		
		return rst;
	}
	
	/**
	 * 广告回调函数
	 *
	 * @param <T>
	 */
	public static interface Callback<T> {
		/**
		 * 回调信息
		 * 
		 * @param context 上下文
		 * @param message 信息
		 * @param data 数据
		 */
		public void callback(Context context, String message, T data);
	}
}
