/*
 * Offers the same chooser and loading popup as PopupWindowCommon, but bound to CommonBaseActivity,
 * with click listeners built as BaseEvent subclasses that carry a cropping flag.
 * initChooseImg(isCutting) or initLoading builds the single window and returns this. showChooseImg
 * builds a cropping chooser itself when no window exists, and isShowing and hide accept a window
 * that was never built. ImageEvent passes the flag to the gallery as a crop request, while
 * CameraEvent's capture intent asks for no crop. CameraCutting lets a caller crop a file
 * afterwards, with the result arriving under REQUEST_CODE_CHOOSE_CUT_IMG.
 */
package com.ee.jjcloud.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ee.jjcloud.event.BaseEvent;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;

import java.io.File;

/**
 * 此对象只提供更换图片,加载画面
 */
public class PopupWindowEXCommon {
	private View view;
	private View btnCamera;
	private View btnChooseImg;
	private PopupWindow popupWindow;
	private CommonBaseActivity activity;
	
	
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public CommonBaseActivity getActivity() {
		return activity;
	}

	public void setActivity(CommonBaseActivity activity) {
		this.activity = activity;
	}
	
	public PopupWindowEXCommon(CommonBaseActivity activity){
		 setActivity(activity);
	}
	
	/**
	 * 初始化设置图片popupwindow
	 */
	public PopupWindowEXCommon initChooseImg(){
		// Defaults to no cropping, so the gallery intent carries crop="false".
		return this.initChooseImg(false);
	}
	
	/**
	 * 初始化设置图片popupwindow
	 */
	public PopupWindowEXCommon initChooseImg(boolean isCutting){
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate( R.layout.window_add_image, null);
		btnCamera = view.findViewById(R.id.btnCamera);
		btnChooseImg = view.findViewById(R.id.btnChooseImg);
		popupWindow = new PopupWindow(view, 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		// The flag is fixed per listener here. Changing it needs another initChooseImg call, which
		// also replaces the window.
		btnCamera.setOnClickListener(new CameraEvent(getActivity(),isCutting));
		btnChooseImg.setOnClickListener(new ImageEvent(getActivity(),isCutting));
		return this;
	}
	
	/**
	 * 初始化加载动画popupwindow
	 */
	public PopupWindowEXCommon initLoading(String text){
		LoadingCommon loadingCommon;
		if(StringUtil.isNotEmpty(text)){
			loadingCommon=new LoadingCommon(getActivity(), text);
		}else{
			loadingCommon=new LoadingCommon(getActivity());
		}
		view=loadingCommon.getLoadingLayout();
		view.setBackgroundColor(Color.BLACK);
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
		if(view != null){
			//popupWindow是否已经被初始化
			if(popupWindow==null)initChooseImg(true);
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 显示加载框
	 */
	public void showLoading(View view){
		if(view != null) {
			// Shows whichever window the latest init built, so initLoading must come first for
			// this to show the loading view.
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 判断popupWindow是否显示
	 * @return
	 */
	public boolean isShowing(){
		// Returns false before any init call instead of dereferencing a null window.
		return popupWindow==null?false:popupWindow.isShowing();
	}
	
	/**
	 * 隐藏
	 */
	public void  hide(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 裁剪 供调用者使用
	 * @param file 需要传入文件参数
	 */
	public void CameraCutting(File file,int width,int height){
        // The crop intent reads and writes the same file, because data and EXTRA_OUTPUT both point
        // at it, so the cropped JPEG replaces the source. return-data false keeps the bitmap out
        // of the result intent. With aspect 1:1, a call such as CameraCutting(file, 300, 300) asks
        // for a square 300 by 300 result.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);//是否获取拍摄的bitmap
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("crop", "true");
        getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_CHOOSE_CUT_IMG);// 启动裁剪程序
	}
	
	/**
	 * Camera button listener; the activity goes to BaseEvent and the flag is kept on the instance.
	 */
	public class CameraEvent extends BaseEvent<CommonBaseActivity> implements View.OnClickListener{
		
		/** 是否裁剪  */
		private  boolean isCutting=false;
		
		/**
		 * 初始化对象
		 */
		public CameraEvent(CommonBaseActivity activity,boolean isCutting) {
			super(activity);
			this.isCutting=isCutting;
		}
		
		@Override
		public void onClick(View v) {
			// Same capture flow as PopupWindowCommon: temp.jpg under FILE_SAVE_DIR, the directory
			// created on demand, the result under REQUEST_CODE_CAMERA, and a toast when no camera
			// app handles the intent or no storage is mounted.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	try{
	        		String fileName = "temp.jpg";
	        		File dir = new File(Constant.FILE_SAVE_DIR);
	        		if(!dir.exists()) {
	        			dir.mkdirs();
	        		}
	        		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
	        		intent.putExtra("orientation", 0);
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
	}
		
	

	/**
	 * 选择相册
	 */
	public class ImageEvent extends BaseEvent<CommonBaseActivity> implements View.OnClickListener{
		/** 是否裁剪  */
		private boolean isCutting;
		
		/**
		 * 初始化参数
		 * @param isCutting
		 */
		public ImageEvent(CommonBaseActivity activity, boolean isCutting) {
			super(activity);
			this.isCutting=isCutting;
		}
		
		@Override
		public void onClick(View v) {
			//调用android的图库
			Intent intent=new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// 输出文件
	        Uri imageUri = Uri.parse("file://"+Constant.FILE_SAVE_DIR +"temp.jpg"); 
	        // 按比例裁剪      
	        intent.putExtra("scale", true);
	        intent.putExtra("return-data", false);//是否获取拍摄的bitmap
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);        
	        intent.putExtra("noFaceDetection", true); // no face detection
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        // Asks the picker's crop step for a 150 by 210 pixel result, written as JPEG to
	        // imageUri rather than returned as data.
	        intent.putExtra("outputX", 150);
	        intent.putExtra("outputY", 210);
	        // String.valueOf turns the flag into "true" or "false", the string form this crop
	        // extra is given.
	        intent.putExtra("crop", String.valueOf(isCutting));//crop=true 可裁剪
	        
	        // Whether cropping or not, the result uses REQUEST_CODE_CHOOSE_IMG, so the receiving
	        // activity cannot tell the two cases apart by request code.
	        getActivity().startActivityForResult(intent, Constant.REQUEST_CODE_CHOOSE_IMG);
			
		}
		
	}

	
}
