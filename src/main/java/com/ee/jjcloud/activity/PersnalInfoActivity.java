/*
 * Shows and edits the logged-in user's profile and photo. onCreate builds the views, and
 * readLoginUserInfo then fills them from the user stored by UserManager, or opens LoginActivity if
 * there is none. Tapping the photo text opens a choose-image popup, and the results come back to
 * onActivityResult, split by request code. A camera shot is first cropped; a picked or cropped
 * image at FILE_SAVE_DIR/temp.jpg is compressed by imageFileCompression and passed to upDataFace.
 * upDataFace stores the file on beanPerson and sends it through UserManager.update, refreshing the
 * head image when the update succeeds. beanPerson, imgFile and popupWindowEXCommon are the state
 * these steps share.
 */
package com.ee.jjcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.bean.BeanPerson;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.PopupWindowEXCommon;
import com.ee.jjcloud.common.RoundImageView;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.BitmapUtil;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 个人资料页
 */
public class PersnalInfoActivity extends CommonBaseActivity {
	private PopupWindowEXCommon popupWindowEXCommon;		//弹出框
	private LinearLayout ll_main = null;
	private ScrollView sv_main = null;
	/**
	 * Last compressed image file; imageFileCompression assigns it as a side effect, and
	 * onActivityResult assigns it again from the return value.
	 */
	private File imgFile;
	
	private ImageButton img_menu = null;
	private TextView txt_realname_2 = null;
	private RoundImageView img_head = null;
	private TextView txt_photo = null;
	private TextView txt_realname = null;
	private TextView txt_user_code = null;
	private TextView txt_teacher_id = null;
	private TextView txt_grade = null;
	private TextView txt_subject = null;
	private EditText edit_mobile_phone = null;
	private EditText edit_email = null;
	private EditText edit_corr_address = null;
	
	private boolean isShowEdit = false;
	
	/**
	 * Set by readLoginUserInfo; upDataFace dereferences it without a check, so an upload assumes a
	 * stored user was found.
	 */
	private BeanPerson beanPerson = null;
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		txt_realname_2 = (TextView) findViewById(R.id.txt_realname_2);
		txt_photo = (TextView) findViewById(R.id.txt_photo);
		img_head = (RoundImageView) findViewById(R.id.img_head);
		txt_realname = (TextView) findViewById(R.id.txt_realname);
		txt_user_code = (TextView) findViewById(R.id.txt_user_code);
		txt_teacher_id = (TextView) findViewById(R.id.txt_teacher_id);
		txt_grade = (TextView) findViewById(R.id.txt_grade);
		txt_subject = (TextView) findViewById(R.id.txt_subject);
		
		edit_mobile_phone = (EditText) findViewById(R.id.edit_mobile_phone);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_corr_address = (EditText) findViewById(R.id.edit_corr_address);
		
		sv_main = (ScrollView) findViewById(R.id.sv_main);
		initScrollView(sv_main);
		
		//初始化弹出框
		popupWindowEXCommon = new PopupWindowEXCommon(this)
		.initChooseImg(true);
		
		//初始化上传图片控件
		txt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowEXCommon.showChooseImg(findViewById(R.id.slidingLayout));
			}
		});
		
		// Runs last because it writes into the views looked up above.
		readLoginUserInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persnalinfo);
		setHeaderTitle(Constant.HEADER_TITLE.PERSONAL_INFO);
		
		initView();
	}
	
	private Boolean checkFormat(){
		return this.isShowEdit;
	}
	
	/**
     * 编辑用户头像
     */
    private void editUserHead(){
    };
	
    /**
     * 上传用户头像
     */
    private void upDataUserHead(){
    }
	
    /**
     * 更新头像
     * @param file
     */
    private void upDataFace(File file){
		//更新头像
		beanPerson.setPhotoPathFile(file);
		
		// Only a non-null result with isLogin true counts as success; in any other case only the
		// message is toasted and the head image keeps its current picture.
		UserManager.Callback<BeanPerson> _callback = new UserManager.Callback<BeanPerson>(){
			@Override
			public void callback(Context context, String message,BeanPerson result) {
				if(result != null && result.isLogin())
				{
					//更新头像界面显示
					if(StringUtil.isNotEmpty(result.getPhotoPath())){
			    		F.id(img_head).image(result.getPhotoPath());
			    	}
			    	else{
			    		img_head.setImageResource(R.drawable.head1); 
			    	}
				}
				else{
					ToastCommon.showToast(PersnalInfoActivity.this, message);
				}
			}
		};

		// The photo file was already set on beanPerson above, so the in-memory bean holds the new
		// file even if this update fails.
		UserManager.update(this, beanPerson, _callback);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择相片弹出框
		if(popupWindowEXCommon != null && popupWindowEXCommon.isShowing()){
			popupWindowEXCommon.hide();
		}
		
		if(Constant.REQUEST_CODE_CAMERA == requestCode){
			//拍照后裁剪图片
			File _file = new File(Constant.FILE_SAVE_DIR+"temp.jpg");
			// Cropping starts only for an OK result with the photo present at temp.jpg; the crop
			// is asked for at 124 x 124 from a fresh popup, replacing the hidden one, and the
			// CHOOSE_CUT_IMG branch below reads the same temp.jpg.
			if(resultCode == RESULT_OK && _file.exists())
			{
				popupWindowEXCommon = new PopupWindowEXCommon(this);
				popupWindowEXCommon.CameraCutting(_file,124,124);
			}
		}
		else if (Constant.REQUEST_CODE_CHOOSE_IMG == requestCode && data != null)
		{
			//选择相片后重命名并上传
			File _file = new File(Constant.FILE_SAVE_DIR+"temp.jpg");
			// The new name is the current time in milliseconds plus .jpg, so each pick gets its
			// own file. This branch and the next test only that data is non-null, not resultCode.
			String _fileName=new Date().getTime()+".jpg";
			String _filePath=Constant.FILE_SAVE_DIR+_fileName;
			
			_file.renameTo(new File(_filePath));
			
			imgFile = imageFileCompression(_filePath);
			upDataFace(imgFile);
		}
		else if(Constant.REQUEST_CODE_CHOOSE_CUT_IMG == requestCode && data != null){
			String picturePath = Constant.FILE_SAVE_DIR+"temp.jpg";
			imgFile = imageFileCompression(picturePath);
			upDataFace(imgFile);
		}
	    
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	public void readLoginUserInfo(){
		beanPerson = UserManager.getLoginUserInfo(this);
		
		// A null user means no stored login; LoginActivity is started but this activity is not
		// finished.
		if(beanPerson != null){
			if(StringUtil.isNotEmpty(beanPerson.getPhotoPath())){
				Log.v("ssh", beanPerson.getPhotoPath());
				F.id(img_head).image(beanPerson.getPhotoPath(),true,true,150,150);
	    	}
	    	else{
	    		img_head.setImageResource(R.drawable.head1); 
	    	}
			
			txt_realname.setText(beanPerson.getRealname());
			txt_realname_2.setText(beanPerson.getRealname());
			txt_user_code.setText(beanPerson.getUserCode());
			txt_teacher_id.setText(beanPerson.getTeacherId());
			txt_grade.setText(beanPerson.getGrade());
			txt_subject.setText(beanPerson.getSubject());
			edit_mobile_phone.setText(beanPerson.getMobilePhone());
			edit_email.setText(beanPerson.getEmail());
			edit_corr_address.setText(beanPerson.getCorrAddress());
		}
		else{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
     * 图片压缩
     * @param path
     * @return
     */
    private File imageFileCompression(String path){
    	// 图像的路径
		imgFile = new File(path);
		
		// If the file cannot be opened, the stream stays null, the failure is logged, and the
		// uncompressed File for the same path is returned.
		InputStream is = null;
		try {
			is = new FileInputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("LOG_TAG", "convert inputstream fail ...");
		}
		
		Bitmap bm = null;
		if (is != null) {
			// 获得原图
			bm = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// 压缩图像
			bm = BitmapUtil.zoomImage(bm, 400);
			
			// 将压缩后的图像保存为新文件
			imgFile = BitmapUtil.saveFile(bm, imgFile);
		}
		
		return imgFile;
    }
}
