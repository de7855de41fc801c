package com.ee.jjcloud.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import fay.frame.service.S;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CallCoursePlatformUtil {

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
		
		if(isAppExist(context,"com.dortefen.pcourse")){//已安装app就调用
			Intent intent = new Intent();  
	        intent.setComponent(new ComponentName("com.dortefen.pcourse","com.dortefen.pcourse.SengapActivity"));//需要启动的activity的包路径  
	        if(data != null){
	        	//填入参数
	        	String[] param = new String[data.length()];
	        	for(int i=0;i<data.length();i++){
	        		String tempValue = data.getString(i);
	        		param[i] = tempValue;
	        	}
	        	intent.putExtra("param", param);
	        }
	        context.startActivity(intent);
		}else{
			if(isAppExist(context,"com.dortefen.pcourse")){
				S.AppService.startApp("com.dortefen.pcourse", "com.dortefen.pcourse.SengapActivity");  
			}else{//拷贝到SD卡再安装 
				S.IOService.copyAsset2SD("xxpt_mobile.apk", "xxpt_mobile.apk");
				S.AppService.installApk(context, S.SDCardService.getSDPath()+"xxpt_mobile.apk");
			}
		}
	}
	
}
