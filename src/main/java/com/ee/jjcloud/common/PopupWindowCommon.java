/*
 * Holds one full-screen PopupWindow for an activity and builds it either as an image-source
 * chooser or as a dimmed loading overlay. A caller first calls initChooseImg or initLoading, which
 * inflate the view, create the window and return this for chaining. The caller then calls the
 * matching show method with an anchor view, and later hide. isShowing, show and hide all act on
 * whichever window the latest init built. The chooser's two buttons start the camera or the
 * gallery through startActivityForResult on the stored activity, so the image reaches that
 * activity's onActivityResult under the Constant request codes.
 */
package com.ee.jjcloud.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;

import java.io.File;

public class PopupWindowCommon {
	private View view;
	private View btnCamera;
	private View btnChooseImg;
	private PopupWindow popupWindow;
	private Activity activity;
	
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public PopupWindowCommon(Activity activity){
		 setActivity(activity);
	}
	
	/**
	 * 初始化设置图片popupwindow
	 */
	public PopupWindowCommon initChooseImg(){
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate( R.layout.window_add_image, null);
		btnCamera = view.findViewById(R.id.btnCamera);
		btnChooseImg = view.findViewById(R.id.btnChooseImg);
		// MATCH_PARENT in both directions makes the popup cover the whole window. The empty
		// ColorDrawable background lets the window respond to outside touches and the back key.
		popupWindow = new PopupWindow(view, 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		// The listener fields are set by their initializers when the object is constructed, so
		// they are already non-null here.
		btnCamera.setOnClickListener(btnCameraOnClickListener);
		btnChooseImg.setOnClickListener(btnChooseImgOnClickListener);
		return this;
	}
	
	/**
	 * 初始化加载动画popupwindow
	 */
	public PopupWindowCommon initLoading(String text){
		LoadingCommon loadingCommon;
		// Null or empty text falls back to the one-argument constructor and its default label.
		if(StringUtil.isNotEmpty(text)){
			loadingCommon=new LoadingCommon(getActivity(), text);
		}else{
			loadingCommon=new LoadingCommon(getActivity());
		}
		view=loadingCommon.getLoadingLayout();
		view.setBackgroundColor(Color.BLACK);
		// Alpha 70 out of 255 makes the black backdrop about 27% opaque, dimming the screen behind
		// the white label.
		view.getBackground().setAlpha(70);
		loadingCommon.getLoadingTxt().setTextColor(Color.WHITE);
		popupWindow = new PopupWindow( view, 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		return this;
	}
	/**
	 * 显示选择图片框
	 */
	public void showChooseImg(View view){
		// The anchor only supplies the window token. A null anchor is skipped silently, and the
		// popup is centred with zero offsets.
		if(view != null){
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 显示加载框
	 */
	public void showLoading(View view){
		if(view != null) {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 判断popupWindow是否显示
	 * @return
	 */
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	/**
	 * 隐藏
	 */
	public void hide(){
		popupWindow.dismiss();
	}
	
	
	/**
	 * 打开相机
	 */
	View.OnClickListener btnCameraOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The photo is written to FILE_SAVE_DIR/temp.jpg, replacing any earlier capture. The
			// activity receives the result with request code 9011.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	try{
	        		String fileName = "temp.jpg";
	        		// The target directory is created on demand so the camera app can write its
	        		// output file there.
	        		File dir = new File(Constant.FILE_SAVE_DIR);
	        		if(!dir.exists()) {
	        			dir.mkdirs();
	        		}
	        		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        		File file = new File(dir, fileName);
	        		Uri uri = Uri.fromFile(file);
	        		intent.putExtra("orientation", 0);
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	                getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_CAMERA);//用户点击了从照相机获取
	        	}
	        	catch(ActivityNotFoundException e) {
	        		ToastCommon.showToast(getActivity(), "没有找到储存目录");
	        	}
	        }
	        else {
	        	ToastCommon.showToast(getActivity(), "没有储存卡");
	        }
		}
	};
	
	
	
	/**
	 * 选择相册
	 */
	View.OnClickListener btnChooseImgOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_PICK on the external images URI lets the user choose one image, whose content
			// URI comes back as the result intent's data.
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_CHOOSE_IMG);
		}
	};
	
	
}
