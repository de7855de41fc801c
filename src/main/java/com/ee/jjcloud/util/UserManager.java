/*
 * Keeps the logged-in user's profile in a private SharedPreferences file and talks to the server
 * for login and profile edits. login and update send a JSON map, URL-encoded into
 * formMap.parameters, and URL-decode the JSON reply. On success they write a BeanPerson through
 * saveUserInfo before reporting to the caller's Callback. getLoginUserInfo, ifLogin and logout
 * read or clear the same stored keys.
 */
package com.ee.jjcloud.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.bean.BeanPerson;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;
import fay.frame.service.S;
import fay.frame.ui.U;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

	/**
	 * 修改个人信息
	 */
	public static void update(final Context context,
			final BeanPerson beanPerson, final Callback<BeanPerson> callback) {
		// Without a context or a callback there is nothing to report to, so the call is dropped
		// silently.
		if (context == null || callback == null) {
			return;
		}
		// The stored profile is loaded first so the edited fields can be merged into it; this
		// merged copy is what gets saved and returned on success.
		final BeanPerson _localBeanPerson = UserManager
				.getLoginUserInfo(context);
		if (null == beanPerson || !StringUtil.isNotEmpty(beanPerson.getUserId())) {
			callback.callback(context, "无效数据", null);
			return;
		}
		F _f = new F(context);
		Map<String, String> _json = new HashMap<String, String>();
		_json.put("USER_ID", beanPerson.getUserId());
		// Only non-empty fields are sent and merged, so a blank field leaves both the server value
		// and the stored value unchanged.
		if (StringUtil.isNotEmpty(beanPerson.getMobilePhone())) {
			_json.put("MOBILE_PHONE", beanPerson.getMobilePhone());
			_localBeanPerson.setMobilePhone(beanPerson.getMobilePhone());
		}
		if (StringUtil.isNotEmpty(beanPerson.getEmail())) {
			_json.put("EMAIL", beanPerson.getEmail());
			_localBeanPerson.setEmail(beanPerson.getEmail());
		}
		if (StringUtil.isNotEmpty(beanPerson.getCorrAddress())) {
			_json.put("CORR_ADDRESS", beanPerson.getCorrAddress());
			_localBeanPerson.setCorrAddress(beanPerson.getCorrAddress());
		}
		_json.put("APP_ID", "APP012");
		Map<String, Object> _param = new HashMap<String, Object>();
		// The whole map becomes one JSON string, URL-encoded in UTF-8, under a single form field;
		// the photo value travels as a separate parameter.
		_param.put("formMap.parameters",
				StringUtil.urlEncode(new JSONObject(_json).toString(), "utf-8"));
		if (beanPerson.getPhotoPathFile() != null) {
			Log.e("TAG", "图片的路径为:" + beanPerson.getPhotoPathFile());
			_param.put("photoPath", beanPerson.getPhotoPathFile());
		}
		AjaxCallback<String> _callback = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				super.callback(url, result, status);
				if (StringUtil.isNotEmpty(result) && callback != null) {
					try {
						result = StringUtil.urlDecode(result, "utf-8");
						Log.e("TAG", "返回结果:" + result);
						JSONObject _json = new JSONObject(result);
						// Only STATUS equal to Y counts as success; a reply without STATUS throws
						// JSONException and is reported as a failure.
						if ("Y".equals(_json.getString("STATUS"))) {
							// PHOTO_PATH is optional in the reply; when present it replaces the
							// stored photo path before saving.
							if (_json.has("PHOTO_PATH")) {
								_localBeanPerson.setPhotoPath(_json
										.getString("PHOTO_PATH"));
							}
							UserManager.saveUserInfo(context, _localBeanPerson);
							callback.callback(context, "操作完成", _localBeanPerson);
						} else {
							callback.callback(context, "操作失败", null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("UserManager.update->callback", e.getMessage());
						callback.callback(context, "操作失败", null);
					}
				} else {
					callback.callback(context, "操作失败", null);
				}
			}
		};
		// The wait dialog is handed to F.progress, and the F it returns is the one that sends the
		// request.
		ProgressDialog _progressDialog = U.Dialog(context).showWait();
		_progressDialog.setMessage("努力提交中...");
		_f = _f.progress(_progressDialog);
		_f.ajax(Constant.INTERFACE.USER_UPDATE, _param, String.class, _callback);
	}

	/**
	 * 登陆
	 */
	public static void login(final Context context, String userCode,
			String password, final Callback<BeanPerson> callback) {
		if (context == null || callback == null) {
			return;

		}
		// An empty account or password is rejected locally with its own message, and no request is
		// made.
		if (!StringUtil.isNotEmpty(userCode)) {
			callback.callback(context, "帐号不能为空", null);
			return;
		}
		if (!StringUtil.isNotEmpty(password)) {
			callback.callback(context, "密码不能为空", null);
			return;

		}
		F _f = new F(context);
		S.init(context);
		Map<String, String> _json = new HashMap<String, String>();
		_json.put("userCode", userCode);
		// Credentials use the same JSON-in-one-form-field layout as update.
		_json.put("userPsw", password);
		_json.put("APP_ID", "APP012");
		Map<String, String> _param = new HashMap<String, String>();
		_param.put("formMap.parameters",
				StringUtil.urlEncode(new JSONObject(_json).toString(), "utf-8"));
		AjaxCallback<String> _callback = new AjaxCallback<String>() {

			@Override
			public void callback(String url, String result, AjaxStatus status) {
				super.callback(url, result, status);
				// An empty or null reply is reported as a login failure.
				if (!StringUtil.isNotEmpty(result) || callback == null) {
					if (callback != null) {
						callback.callback(context, "登陆失败", null);
					}
					return;
				}
				try {
					result = StringUtil.urlDecode(result, "utf-8");
					JSONObject _json = new JSONObject(result);
					BeanPerson _bean = UserManager.parseBeanPerson(_json);
					// A reply that parses but lacks any expected key yields a null bean, and a
					// bean whose isLogin is false is also rejected; both are reported as wrong
					// credentials.
					if (_bean != null && _bean.isLogin()) {
						UserManager.saveUserInfo(context, _bean);
						callback.callback(context, "登陆成功", _bean);
					} else {
						callback.callback(context, "帐号或密码不正确，请重新输入", null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("UserManager.login->callback", e.getMessage());
					callback.callback(context, "登陆失败", null);
				}
			}
		};
		_f.ajax(Constant.INTERFACE.LOGIN, _param, String.class, _callback);
	}

	/**
	 * 成功登陆返回的json转换为登陆人员实体
	 */
	public static BeanPerson parseBeanPerson(JSONObject json) {
		if (null == json) {
			return null;
		}
		// Every key is read with getString, so a single missing field throws and the whole result
		// becomes null rather than a partial bean.
		BeanPerson _beanPerson = null;
		try {
			_beanPerson = new BeanPerson();
			_beanPerson.setLogin(json.getString("LOGIN"));
			_beanPerson.setUserId(json.getString("USER_ID"));
			_beanPerson.setRealname(json.getString("REALNAME"));
			_beanPerson.setUserCode(json.getString("USER_CODE"));
			_beanPerson.setTeacherId(json.getString("TEACHER_ID"));
			_beanPerson.setGrade(json.getString("GRADE"));
			_beanPerson.setMobilePhone(json.getString("MOBILE_PHONE"));
			_beanPerson.setEmail(json.getString("EMAIL"));
			_beanPerson.setCorrAddress(json.getString("CORR_ADDRESS"));
			_beanPerson.setPhotoPath(json.getString("PHOTO_PATH"));
			_beanPerson.setSubject(json.getString("SUBJECT"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("UserManager.BeanPerson", e.getMessage());
			_beanPerson = null;
		}
		return _beanPerson;
	}

	/**
	 * 保存登陆用户信息
	 */
	public static void saveUserInfo(Context context, BeanPerson beanPerson) {
		// A null bean or context is ignored without touching storage.
		if (null == beanPerson || null == context) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				Constant.KEY.LOCAL_LOGIN_USER_INFO, Context.MODE_PRIVATE);
		// The keys written here are the same ones getLoginUserInfo reads back and parseBeanPerson
		// takes from the server reply. The commit at the end writes synchronously, and its result
		// is not checked.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("LOGIN", beanPerson.isLogin());
		editor.putString("USER_ID", beanPerson.getUserId());
		editor.putString("REALNAME", beanPerson.getRealname());
		editor.putString("USER_CODE", beanPerson.getUserCode());
		editor.putString("TEACHER_ID", beanPerson.getTeacherId());
		editor.putString("GRADE", beanPerson.getGrade());
		editor.putString("SUBJECT", beanPerson.getSubject());
		editor.putString("MOBILE_PHONE", beanPerson.getMobilePhone());
		editor.putString("EMAIL", beanPerson.getEmail());
		editor.putString("CORR_ADDRESS", beanPerson.getCorrAddress());
		editor.putString("PHOTO_PATH", beanPerson.getPhotoPath());
		// 提交修改
		editor.commit();
	}

	/**
	 * 获取已经登陆用户信息
	 */
	public static BeanPerson getLoginUserInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				Constant.KEY.LOCAL_LOGIN_USER_INFO, Context.MODE_PRIVATE);
		if (null == sharedPreferences) {
			return null;
		}
		// A missing key falls back to an empty string or to false, so with nothing stored the
		// result is still a non-null bean with LOGIN false.
		BeanPerson _beanPerson = new BeanPerson();
		_beanPerson.setLogin(sharedPreferences.getBoolean("LOGIN", false));
		_beanPerson.setUserId(sharedPreferences.getString("USER_ID", ""));
		_beanPerson.setRealname(sharedPreferences.getString("REALNAME", ""));
		_beanPerson.setUserCode(sharedPreferences.getString("USER_CODE", ""));
		_beanPerson.setTeacherId(sharedPreferences.getString("TEACHER_ID", ""));
		_beanPerson.setGrade(sharedPreferences.getString("GRADE", ""));
		_beanPerson.setSubject(sharedPreferences.getString("SUBJECT", ""));
		_beanPerson.setMobilePhone(sharedPreferences.getString("MOBILE_PHONE", ""));
		_beanPerson.setEmail(sharedPreferences.getString("EMAIL", ""));
		_beanPerson.setCorrAddress(sharedPreferences.getString("CORR_ADDRESS", ""));
		_beanPerson.setPhotoPath(sharedPreferences.getString("PHOTO_PATH", ""));
		return _beanPerson;
	}

	/**
	 * 是否登陆
	 */
	public static boolean ifLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				Constant.KEY.LOCAL_LOGIN_USER_INFO, Context.MODE_PRIVATE);
		if (null != sharedPreferences) {
			// Only the stored LOGIN flag is consulted; the other fields are not checked.
			return sharedPreferences.getBoolean("LOGIN", false);
		}
		return false;
	}

	/**
	 * 退出登陆
	 */
	public static boolean logout(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				Constant.KEY.LOCAL_LOGIN_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear removes every key in this preferences file, not just LOGIN, and the method returns
		// commit's success flag.
		return editor.clear().commit();
	}

	/**
	 * message is always set; bean is non-null only on success, and every failure path passes null.
	 */
	public static interface Callback<T> {
		void callback(Context context, String message, T bean);
	}
}
