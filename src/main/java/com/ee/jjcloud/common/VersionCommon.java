/*
 * Checks a remote update endpoint for a newer build of the running app and, when the server's
 * version field differs from the installed version code, builds a message and hands it to
 * AlertCommon's update dialog. autoCheckNewVersion queries only while no SessionUtil marker is
 * stored, while checkNewVersion always queries and also reports when nothing newer exists.
 * doUpdate downloads the package through DownloadManager and stores the download id in default
 * SharedPreferences. A one-shot receiver reads that id back on completion and launches the
 * installer only if the file is signed like this app.
 */
package com.ee.jjcloud.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.util.DownloadCallback;
import com.ee.utils.SessionUtil;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;
import fay.frame.fast.callback.AjaxCallback;
import fay.frame.fast.callback.AjaxStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新公用方法类
 */
public class VersionCommon {
	/**
	 * These are JSON keys read from the update response: COLUMN_VERSION is compared against the
	 * numeric version code, while COLUMN_USER_VERSION is only shown to the user as the new
	 * version.
	 */
	private static final String COLUMN_VERSION			= "version";
	private static final String COLUMN_USER_VERSION		= "userVersion";
	private static final String COLUMN_SIZE 			= "size";
	private static final String COLUMN_DOWNLOAD_URL 	= "url";
	private static final String COLUMN_UPDATE_LOG 		= "upDataLog";
	/**
	 * 获取当前应用的版本名称
	 */
	public static String getVersionName(Activity activity) {
		// A null activity or a failed package lookup yields an empty string rather than an
		// exception.
		String _version = "";
		if (activity != null) {
			try {
				_version = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return _version;
	}

	/**
	 * 获取当前应用的版本编码
	 */
	public static int getVersionCode(Activity activity) {
		// 0 is the fallback for a null activity or a failed lookup; since the callbacks compare as
		// strings, a fallback "0" differs from any nonzero server version such as "12" and leads
		// to the update dialog.
		int _versionCode = 0;
		if (activity != null) {
			try {
				_versionCode = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return _versionCode;
	}

	/**
	 * 自动检查最新版本
	 */
	public static void autoCheckNewVersion(final Activity activity) {
		// The first call stores the marker and goes on to the request; every later call returns
		// before any network work while the marker is still stored.
		Object _isCheckVersion = SessionUtil.get("isCheckVersion");
		if(_isCheckVersion == null){
			SessionUtil.put("isCheckVersion", "isChecked");
		}else{
			return;
		}
		
		//用当前版本编码与服务器上保存的最新版本比较，如果不一样则提示更新  
		AjaxCallback<JSONObject> _callback = new AjaxCallback<JSONObject>(){
			@Override  
			public void callback(String url,JSONObject result, AjaxStatus status) {
				super.callback(url, result, status);
				if(result != null){
					try {
						// getString throws JSONException when a key is missing, which skips the
						// dialog and only logs, so every key read below must be present in the
						// response.
						String _version = result.getString(COLUMN_VERSION);
						if(StringUtil.isNotEmpty(_version)){
							// Any mismatch counts, not just a higher number: installed code 12
							// against server version "11" also differs and shows the dialog.
							if(!(getVersionCode(activity) + "").equals(result.getString(COLUMN_VERSION))){
								String _message = "当前版本:[" + getVersionName(activity) + "]\r\n";  
								_message += "最新版本:[" + result.getString(COLUMN_USER_VERSION) + "]\r\n";
								_message += "更新包大小为:" + result.getString(COLUMN_SIZE) + "KB\r\n"; 
								_message += "更新内容如下:\r\n";
								String _log = result.getString(COLUMN_UPDATE_LOG);
								_message += _log;
								AlertCommon _alertCommon = new AlertCommon(activity);
								// Only the exact string "Y" makes the update mandatory; any other
								// value, including "y", leaves it optional.
								boolean _mustUpdate = "Y".equals(result.getString("mustUpdate"));
								_alertCommon.updateDialog(result.getString(COLUMN_DOWNLOAD_URL), Constant.FILE_SAVE_DIR, Constant.APP_UPDATE.APP_FILE_NAME, _message, _mustUpdate);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("VersionCommon.autoCheckNewVersion.callback", "操作失败");
					}
				}
			}  
		};
		Map<String, Object> _param = new HashMap<String, Object>();
		// The server receives the fixed appcode and the installed version name, not the version
		// code that the callback compares against.
		_param.put("formMap.appcode", "MAPP029001");
		_param.put("formMap.version", getVersionName(activity));
		F _f = new F(activity);
		
		//检查版本信息
		_f.ajax("http://update.example/appstore/getnewapp.do", _param, JSONObject.class, _callback);
	}
	
	/**
	 * 检查最新版本
	 */
	public static void checkNewVersion(final Activity activity) {
		//用当前版本编码与服务器上保存的最新版本比较，如果不一样则提示更新，否则提示已是最新版  
		AjaxCallback<JSONObject> _callback = new AjaxCallback<JSONObject>(){
			@Override  
			public void callback(String url,JSONObject result, AjaxStatus status) {
				super.callback(url, result, status);
				if(result != null){
					try {
						AlertCommon _alertCommon = new AlertCommon(activity);
						String _version = result.getString(COLUMN_VERSION);
						// Both an empty server version and an equal one fall through to the else
						// branch and show the up-to-date alert, whereas the automatic check stays
						// silent in those cases.
						if(StringUtil.isNotEmpty(_version) && !(getVersionCode(activity) + "").equals(result.getString(COLUMN_VERSION))){
							String _message = "当前版本:[" + getVersionName(activity) + "]\r\n";  
							_message += "最新版本:[" + result.getString(COLUMN_USER_VERSION) + "]\r\n";
							_message += "更新包大小为:" + result.getString(COLUMN_SIZE) + "KB\r\n"; 
							_message += "更新内容如下:\r\n";
							String _log = result.getString(COLUMN_UPDATE_LOG);
							_message += _log;
							//判断文件保存目录是否存在
							File _file = new File(Constant.FILE_SAVE_DIR);
							if(!_file.exists()){
								_file.mkdirs();
							}
							boolean _mustUpdate = "Y".equals(result.getString("mustUpdate"));
							_alertCommon.updateDialog(result.getString(COLUMN_DOWNLOAD_URL), Constant.FILE_SAVE_DIR, Constant.APP_UPDATE.APP_FILE_NAME, _message, _mustUpdate);
						}else{
							_alertCommon.alert("更新提示","当前已是最新版.");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("VersionCommon.checkNewVersion.callback", "操作失败");
					}
				}
			}  
		};
		Map<String, Object> _param = new HashMap<String, Object>();
		_param.put("formMap.appcode", "MAPP029001");
		_param.put("formMap.version", getVersionName(activity));
		F _f = new F(activity);
		
		//检查版本信息
		_f.ajax("http://update.example/appstore/getnewapp.do", _param, JSONObject.class, _callback);
	}
	
	/**
	 * 执行APK版本更新
	 * @param activity
	 * @param updateUrl
	 * @param downloadPath
	 * @param fileName
	 */
	@SuppressLint("NewApi")
	public static void doUpdate(final Activity activity, String updateUrl, String downloadPath, String fileName){
		// A null activity or any empty argument returns early, so nothing is enqueued and no
		// receiver is registered.
		if(activity == null || !StringUtil.isNotEmpty(updateUrl) || !StringUtil.isNotEmpty(downloadPath) || !StringUtil.isNotEmpty(fileName)){
			return;
		}
		
		// 下载目标文件，下载前删除旧文件，下载完成后校验签名
		final File _downloadFile = new File(activity.getExternalFilesDir(downloadPath), fileName);
		BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
			/**
			 * 接收到下载完成的广播后就回到主动发起APK安装，安装包须与本应用签名一致
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				// The id is read back from preferences rather than from the broadcast intent; 0 is
				// the fallback when nothing has been stored.
				long _downloadApkId = PreferenceManager.getDefaultSharedPreferences(context).getLong("downloadUpdateId", 0);
				DownloadManager _downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri _downloadFileUri = _downloadManager.getUriForDownloadedFile(_downloadApkId);
				// Unregistering before any checks makes the receiver handle a single completion
				// broadcast, whether or not installation follows.
				activity.unregisterReceiver(this);
				// A null Uri means no completed download is known for that id; the installer
				// starts only when the Uri exists and the file passes the signature comparison.
				if (_downloadFileUri != null && DownloadCallback.isSignedLikeThisApp(activity, _downloadFile)) {
					Intent _intent = new Intent(Intent.ACTION_VIEW);
					_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_intent.setDataAndType(_downloadFileUri, "application/vnd.android.package-archive");
					activity.startActivity(_intent);
				}

			}
		};
		
		// Removing an earlier copy keeps the signature check from examining an older package left
		// at the same path.
		if(_downloadFile.exists()){
			_downloadFile.delete();
		}
		
		//定义下载管理器
		SharedPreferences _sharedPreference = PreferenceManager.getDefaultSharedPreferences(activity);
		DownloadManager _downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
		//定义下载任务
		DownloadManager.Request _request = new DownloadManager.Request(Uri.parse(updateUrl));
		// The download may use mobile data or Wi-Fi but not roaming, and it appears in the system
		// downloads UI under the fixed title.
		_request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		_request.setAllowedOverRoaming(false);
		_request.setVisibleInDownloadsUi(true);
		_request.setTitle("版本更新");
		_request.setDestinationInExternalFilesDir(activity, downloadPath, fileName);
		
		long updateUrlId = _downloadManager.enqueue(_request);
		// commit() writes synchronously, so the id is stored before the receiver is registered and
		// can read it back.
		_sharedPreference.edit().putLong("downloadUpdateId", updateUrlId).commit();			//记录标识ID
		
		//注册广播监听
		IntentFilter _intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		activity.registerReceiver(_broadcastReceiver, _intentFilter);
	}
}
