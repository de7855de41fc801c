/*
 * Base activity that wires the shared header and side menu each time the activity starts, using
 * whatever layout a subclass has set. onStart finds the views by id and picks one of three setups
 * from what the layout contains. With no header, nothing is wired. With a header but no menu, the
 * header button becomes a back button that closes the activity. With a header and a menu, the side
 * bar shows the logged-in user's photo and name, and its entries either open other activities or
 * show an under-construction toast. Subclasses call setHeaderTitle and initScrollView once their
 * layout is in place.
 */
package com.ee.jjcloud.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ee.jjcloud.activity.PersnalInfoActivity;
import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.activity.SettingActivity;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;

import fay.frame.BaseActivity;
import fay.frame.fast.F;
import fay.frame.ui.U;

/**
 * Activity的基类
 * 用于切换侧边栏所使用的用户显示信息 
 * 以及侧边栏点击事件
 **/
public class CommonBaseActivityEx extends BaseActivity {

	/**侧边栏-> 学习历程控件*/
	private View btnCourse;
	/**侧边栏->教材同步学习控件*/
	private View btnStudy;
	/**侧边栏-专家讲专业*/
	private View btnMajor;
	/**侧边栏-> 设置控件*/
	private View btnSetting;
	/**侧边栏-> 个人信息 */
	private View btnPersnalInfo;
	/** 侧边栏-> 个人中心*/
	private View btnPersonCenter;
	
	
	/** 头部标题 */
	private TextView txt_title;
	/** 侧边栏-> 用户名*/
	private TextView txt_left_realname;
	/** 头像 */
	private RoundImageView img_left_head;
	
	
	
	/** 上部导航 */
	private View viewHeader;
	/** 主内容 */
	private LinearLayout contentMain;
	/** 菜单 */
	private View memu;
	/** title之上的动作按钮 */
	private ImageButton img_btn;
	
	
	
	public boolean isHeaderFlag() {
		return headerFlag;
	}

	public void setHeaderFlag(boolean headerFlag) {
		this.headerFlag = headerFlag;
	}

	public boolean isMemuFlag() {
		return memuFlag;
	}

	public void setMemuFlag(boolean memuFlag) {
		this.memuFlag = memuFlag;
	}

	/** 是否需要navigation */
	private boolean headerFlag =true;
	/** 是否需要显示menu */
	private boolean memuFlag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onStart() {
		// Lookups run in onStart rather than onCreate, so the layout that a subclass sets in its
		// own onCreate is already attached. Because onStart runs every time the activity becomes
		// visible again, the avatar, name and listeners are rebuilt from the current login each
		// time.
		super.onStart();
		
		//页面左侧栏功能鍵 栏
		btnCourse = findViewById(R.id.btn_course);
		btnStudy = findViewById(R.id.btn_study);
		btnMajor = findViewById(R.id.btn_major);
		btnSetting = findViewById(R.id.btn_setting);
		btnPersnalInfo=findViewById(R.id.btn_persnalInfo);
		btnPersonCenter=findViewById(R.id.btn_personal);
		
		
		// The cast requires img_left_head in the layout to be a RoundImageView. If the view is
		// missing, findViewById gives null, which casts without error.
		img_left_head=(RoundImageView)findViewById(R.id.img_left_head);
		txt_left_realname=(TextView)findViewById(R.id.txt_left_realname);
		
		viewHeader=(View)findViewById(R.id.header);
		
		img_btn=(ImageButton)findViewById(R.id.img_btn);
		
		// The null checks on header and menu below are what choose the setup. The other views are
		// used without checks, so a layout with a header must contain img_btn, and a layout with a
		// menu must also contain every side-bar view looked up above.
		memu=(View)findViewById(R.id.menu);
		//头部有导航栏
		if(viewHeader!=null){
			
			//没有菜单 , 导航头显示返回键
			if(memu==null){
				
				//设置返回键
				img_btn.setImageResource(R.drawable.back);

				//返回事件
				img_btn.setOnClickListener(new backOnClickListener());
				
				
			}else{
				//判断用户头像 不为空
				if ( StringUtil.isNotEmpty(UserManager.getLoginUserInfo(this).getPhotoPath())) {
					// A non-empty photo path is passed through F.id(...).image. A null or empty
					// path falls back to the bundled head1 drawable.
					F.id(img_left_head).image(UserManager.getLoginUserInfo(this).getPhotoPath());
				} else {
					img_left_head.setImageResource(R.drawable.head1);
					
				}
				// The login info is fetched again for each use rather than held in a local, so all
				// three reads see whatever UserManager returns at that moment.
				txt_left_realname.setText(UserManager.getLoginUserInfo(this).getRealname());

				contentMain=(LinearLayout) findViewById(R.id.content_main);
				
				//项目功能 开发中
				btnCourse.setOnClickListener(new OnConstructionClickListener());
				btnStudy.setOnClickListener(new OnConstructionClickListener());
				btnMajor.setOnClickListener(new OnConstructionClickListener());

				//设置,用户 信息点击事件
				btnSetting.setOnClickListener(new OnMenuImteClickListener(SettingActivity.class));
				// Personal info can be reached three ways: its own entry, the user's name and the
				// avatar each open PersnalInfoActivity.
				btnPersnalInfo.setOnClickListener(new OnMenuImteClickListener(PersnalInfoActivity.class));
				btnPersonCenter.setOnClickListener(new OnMenuImteClickListener(PersonalCenterActivity.class));
				txt_left_realname.setOnClickListener(new OnMenuImteClickListener(PersnalInfoActivity.class));
				img_left_head.setOnClickListener(new OnMenuImteClickListener(PersnalInfoActivity.class));

				//设置点击监听和图片
				img_btn.setImageResource(R.drawable.menu);
				img_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				//给内容添加 点击事件
				contentMain.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

			}

		}

	}
	
	
	/**
	 * 初始化滚动视图
	 */
	public void initScrollView(ScrollView scrollView){
		// Forwards this activity, the slidingLayout id and the given scroll view to U.Slid, so the
		// current layout must contain slidingLayout.
		U.Slid(this, R.id.slidingLayout, scrollView);
	}
	

	/**
	 * 初始化ViewPager
	 * @param vp
	 */
	public void initVeiwpage(ViewPager vp){
	}
	
	
	/**
	 * 设置头部标题
	 * @param title
	 */
	public void setHeaderTitle(String title) {
		// The title view is looked up on every call, so this only works after the layout holding
		// txt_title has been set. Before that, findViewById returns null and setText throws.
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);
	}
	
	
	/**
	 * 侧边栏-> 开发中......
	 */
	class OnConstructionClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Shared by the three side-bar entries whose features do not exist yet; every click
			// only shows the under-construction toast.
			ToastCommon.showToast(CommonBaseActivityEx.this, "建设中......");

		}

	}


	/**
	 * 侧边栏  ->> 设置事件
	 */
	class OnMenuImteClickListener implements View.OnClickListener{

		/**
		 * 此处为跳转 Activity 字节码
		 */
		Class<?> cls;
		
		public OnMenuImteClickListener(Class<?> cls) {
			this.cls=cls;
		}
		
		
		@Override
		public void onClick(View v) {
			
			// Starts the activity class given at construction, with no extras, from the enclosing
			// activity, which stays on the back stack below it.
			Intent intent = new Intent(CommonBaseActivityEx.this, cls);
			startActivity(intent);
		};
	};


	/**
	 * 头部-返回 点击事件
	 */
	class backOnClickListener implements View.OnClickListener{

		/**
		 * finish closes this activity, so the user returns to the one beneath it on the back
		 * stack.
		 */
		@Override
		public void onClick(View v) {
			//返回到先前窗口
			finish();
			
		}
		
	};
	
}
