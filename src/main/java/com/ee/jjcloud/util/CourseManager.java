/*
 * Fetches course data for a user, either the full set grouped into four lists or a name search,
 * and converts each record to BeanCourse. Both loaders send a url-encoded JSON string under
 * formMap.parameters to the same endpoint and parse the url-decoded reply inside an AjaxCallback.
 * setDataToMap and setDataToList each pull one named array out of the reply and run every element
 * through parseCourse. Results and a status message reach the caller through the nested Callback.
 */
package com.ee.jjcloud.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.common.VersionCommon;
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
 * 课程工具类
 *
 */
public class CourseManager {
	/**
	 * 通过用户id获取课程列表
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param callback 回调
	 */
	public static void loadCourseByUserId(final Context context, String userId, final Callback<Map<String, List<BeanCourse>>> callback) {
		// A null context or callback returns with no report, and an empty userId is reported as
		// 缺少参数 with null data.
		if(context == null || callback == null) {
			return;
		}
		
		if(!StringUtil.isNotEmpty(userId)) {
			callback.callback(context, "缺少参数", null);
		} else {
			Map<String, String> _json=new HashMap<String, String>();
			_json.put("USER_ID", userId);
			
			// context must be an Activity here because of the cast. When the installed version
			// code is at least Constant.CODE.VERSIONCODE, the request carries IS_NEW=Y; otherwise
			// the field is left out.
			if(VersionCommon.getVersionCode((Activity)context)>=Constant.CODE.VERSIONCODE) {
				_json.put("IS_NEW", "Y");
			}
			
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
							JSONObject _json=new JSONObject(s);
							// The four keys fill one map. A key missing from the reply is logged
							// inside setDataToMap and is simply absent from the map, so a lookup
							// for it returns null.
							Map<String, List<BeanCourse>> _map=new HashMap<String, List<BeanCourse>>();
							setDataToMap(_json, BeanCourse.COLUMN_ZHXX_COURSE_LIST, _map);
							setDataToMap(_json, BeanCourse.COLUMN_ZTKC_COURSE_LIST, _map);
							setDataToMap(_json, BeanCourse.COLUMN_ZCXKC_COURSE_LIST, _map);
							setDataToMap(_json, BeanCourse.COLUMN_SJXKC_COURSE_LIST, _map);
							callback.callback(context, "操作完成", _map);
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("CourseManager.loadCourseByUserId.callback", e.getMessage());
							callback.callback(context, "操作失败", null);
						}
					} else {
						callback.callback(context, "操作失败", null);
					}
				}
			};
			
			F _f=new F(context);
			_f.ajax("http://lms.example/mobileInterface/studyCenter/getCourseList.do", _param, String.class, _callback);
		}
	}
	
	/**
	 * 通过搜索条件获取课程信息
	 * 
	 * @param context 上下文
	 * @param userId 用户id
	 * @param key 搜索条件
	 * @param callback 回调
	 */
	public static void loadCourseBySearch(final Context context, String userId, String key, final Callback<List<BeanCourse>> callback) {
		if(context == null || callback == null) {
			return;
		}
		
		if(!StringUtil.isNotEmpty(userId)) {
			callback.callback(context, "缺少参数", null);
		} else {
			// Uses the same endpoint as loadCourseByUserId, but sends the search text in
			// TERM_CRS_NAME and no IS_NEW flag. The key argument itself is not checked.
			Map<String, String> _json=new HashMap<String, String>();
			_json.put("USER_ID", userId);
			_json.put("TERM_CRS_NAME", key);
			_json.put("APP_ID", "APP012");
			
			Map<String, String> _param=new HashMap<String, String>();
			_param.put("formMap.parameters", StringUtil.urlEncode(new JSONObject(_json).toString(), "UTF-8"));
			
			AjaxCallback<String> _callback=new AjaxCallback<String>(){
				@Override
				public void callback(String url, String result, AjaxStatus status) {
					super.callback(url, result, status);
					
					if(result != null) {
						String s=StringUtil.urlDecode(result, "utf-8");
						try {
							JSONObject _json=new JSONObject(s);
							// The reply is read from a single array under COLUMN_COURSE_LIST
							// rather than from the four grouped keys.
							List<BeanCourse> _list=setDataToList(_json, BeanCourse.COLUMN_COURSE_LIST);
							callback.callback(context, "操作完成", _list);
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("CourseManager.loadCourseByUserId.callback", e.getMessage());
							callback.callback(context, "操作失败", null);
						}
					} else {
						callback.callback(context, "操作失败", null);
					}
				}
			};
			
			F _f=new F(context);
			_f.ajax("http://lms.example/mobileInterface/studyCenter/getCourseList.do", _param, String.class, _callback);
		}
	}
	
	/**
	 * 将json课程信息写入map
	 * 
	 * @param json 课程json数据
	 * @param key 关键字
	 * @param map map
	 */
	public static void setDataToMap(JSONObject json, String key, Map<String, List<BeanCourse>> map) {
		// A null json or an empty key leaves the map untouched.
		if(json == null || !StringUtil.isNotEmpty(key)) {
			
		} else {
			try {
				JSONArray _array=json.getJSONArray(key);
				if(_array != null) {
					List<BeanCourse> _list=new ArrayList<BeanCourse>();
					// Each element is parsed on its own, so a non-object element is logged and
					// skipped while the rest are kept. For example, an array of four with one bad
					// element stores three courses.
					for(int i=0;i < _array.length();i++) {
						try {
							_list.add(parseCourse(_array.getJSONObject(i)));
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("CourseManager.setDataToMap", e.getMessage());
						}
					}
					if(map == null) {
						map=new HashMap<String, List<BeanCourse>>();
					}
					// An existing entry under the same key is replaced, not merged.
					map.put(key, _list);
				}
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("CourseManager.setDataToMap", e.getMessage());
			}
		}
	}
	
	/**
	 * 将json课程信息写入list
	 * 
	 * @param json 课程json数据
	 * @param key 关键字
	 */
	public static List<BeanCourse> setDataToList(JSONObject json, String key) {
		// Returns null when json is null, the key is empty or the array is missing; an empty array
		// gives an empty list.
		List<BeanCourse> _list=null;
		
		if(json == null || !StringUtil.isNotEmpty(key)) {
			
		} else {
			try {
				JSONArray _array=json.getJSONArray(key);
				if(_array != null) {
					_list=new ArrayList<BeanCourse>();
					for(int i=0;i < _array.length();i++) {
						try {
							_list.add(parseCourse(_array.getJSONObject(i)));
						} catch(JSONException e) {
							e.printStackTrace();
							Log.e("CourseManager.setDataToList", e.getMessage());
						}
					}
				}
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("CourseManager.setDataToMap", e.getMessage());
			}
		}
		
		return _list;
	}
	
	/**
	 * 将json课程信息格式化为java对象
	 * 
	 * @param json 单条课程信息json数据
	 * @return
	 */
	public static BeanCourse parseCourse(JSONObject json) {
		// Reads eighteen string fields. Null input gives null, and a missing key is logged rather
		// than thrown.
		BeanCourse rst=null;
		
		if(json == null) {
			rst=null;
		} else {
			try {
				rst=new BeanCourse();
				rst.setCourseName(json.getString("COURSE_NAME"));
				rst.setStartDt(json.getString("START_DT"));
				rst.setEndDt(json.getString("END_DT"));
				rst.setSlctCrsId(json.getString("SLCT_CRS_ID"));
				rst.setLcmsCrsId(json.getString("LCMS_CRS_ID"));
				rst.setCrsType(json.getString("CRS_TYPE"));
				rst.setProjectType(json.getString("PROJECT_TYPE"));
				rst.setCrsHours(json.getString("CRS_HOURS"));
				rst.setLcmsStudId(json.getString("LCMS_STUD_ID"));
				rst.setLcmsRealname(json.getString("LCMS_REALNAME"));
				rst.setLcmsStudPhoto(json.getString("LCMS_STUD_PHOTO"));
				rst.setLcmsStudEe(json.getString("LCMS_STUD_EE"));
				rst.setLcmsCourseName(json.getString("LCMS_COURSE_NAME"));
				rst.setLcmsTermCrsId(json.getString("LCMS_TERM_CRS_ID"));
				rst.setLcmsClassId(json.getString("LCMS_CLASS_ID"));
				rst.setTypeStudy(json.getString("TYPE_STUDY"));
				rst.setIsMobile(json.getString("IS_MOBILE"));
				rst.setIsTimeStudy(json.getString("IS_TIME_STUDY"));
			} catch(JSONException e) {
				e.printStackTrace();
				Log.e("CourseManager.parseCourse", e.getMessage());
			}
		}
		
		return rst;
	}
	
	/**
	 * 课程回调函数
	 * 
	 * @param <T>
	 */
	public static interface Callback<T> {
		/**
		 * Receives 操作完成 with the data, 操作失败 with null, or 缺少参数 with null.
		 */
		public void callback(Context context, String message, T data);
	}
}
