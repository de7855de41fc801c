/*
 * Opens a separate course application, or installs it from a bundled asset when it is not present.
 * callCourseApp calls S.init and checks the installed package list through isAppExist. If the
 * package is found, it starts the configured activity and passes the JSON data as a string array;
 * otherwise it copies the package file out of the assets and requests its installation.
 */
package com.ee.jjcloud.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ee.jjcloud.Constant;

import fay.frame.service.S;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CallCoursePlatformUtil {

	/**
	 * Scans every installed package and compares names while ignoring case, so each check walks
	 * the full package list.
	 */
	private boolean isAppExist(Context context ,String packname){
		PackageManager   packageManager   =   context.getPackageManager(); 
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		
		for(int i=0;i<pinfo.size();i++){
			if(pinfo.get(i).packageName.equalsIgnoreCase(packname)){
				return true;
			}
		}
		return false;
	}
	
	
	public void callCourseApp(Context context,JSONArray data) throws JSONException{
		S.init(context);
		
		if(isAppExist(context,Constant.CoursePlatform.COURSE_PACKAGE_NAME)){//已安装app就调用
			Intent intent = new Intent();  
	        intent.setComponent(new ComponentName(Constant.CoursePlatform.COURSE_PACKAGE_NAME,Constant.CoursePlatform.COURSE_ACTION_NAME));//需要启动的activity的包路径  
	        if(data != null){
	        	//填入参数
	        	String[] param = new String[data.length()];
	        	for(int i=0;i<data.length();i++){
	        		param[i] = data.getString(i);
	        	}
	        	intent.putExtra("param", param);
	        }
	        context.startActivity(intent);
		}else{
			if(isAppExist(context,Constant.CoursePlatform.COURSE_PACKAGE_NAME)){
				S.AppService.startApp(Constant.CoursePlatform.COURSE_PACKAGE_NAME, Constant.CoursePlatform.COURSE_ACTION_NAME);  
			}else{//拷贝到SD卡再安装 
				S.IOService.copyAsset2SD(Constant.CoursePlatform.COURSE_FILE_NAME, Constant.CoursePlatform.COURSE_FILE_NAME);
				S.AppService.installApk(context, S.SDCardService.getSDPath()+Constant.CoursePlatform.COURSE_FILE_NAME);
			}
		}
	}
	
}
