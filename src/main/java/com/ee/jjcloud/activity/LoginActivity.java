/*
 * Login screen that first checks for an existing login: if one exists it opens
 * PersonalCenterActivity and finishes, so back never returns here. Otherwise it starts the
 * automatic version check and builds the form, sizing the banner from the screen width and
 * attaching the login click listener. The getters expose the form widgets to that listener, which
 * receives this activity. The back key is redirected to Exit.exit.
 */
package com.ee.jjcloud.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.VersionCommon;
import com.ee.jjcloud.event.LoginEvent;
import com.ee.jjcloud.util.Exit;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import fay.frame.service.S;
import fay.frame.ui.U;

/**
 * 登陆页面
 */
public class LoginActivity extends CommonBaseActivity {
	private EditText edit_Account;
	private EditText edit_Pwd;
	private Button loginBtn;
	private LinearLayout banner;

	public EditText getEdit_Account() {
		return edit_Account;
	}

	public EditText getEdit_Pwd() {
		return edit_Pwd;
	}

	public Button getLoginBtn() {
		return loginBtn;
	}

	private void initView() {

		edit_Account = (EditText) findViewById(R.id.edit_Account);
		edit_Pwd = (EditText) findViewById(R.id.edit_Pwd);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		banner = (LinearLayout) findViewById(R.id.banner);

		// 初始化图片高度
		int _bannerHeight = (getResources().getDisplayMetrics().widthPixels * 247) / 480;
		// Banner height follows screen width at a 247:480 ratio; for example, a 1080-pixel-wide
		// screen gives 1080 * 247 / 480 = 266760 / 480 = 555, because integer division drops the
		// .75.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _bannerHeight);
		banner.setLayoutParams(params);

		U.View_click(loginBtn);
		loginBtn.setOnClickListener(new LoginEvent.DoLoginOnClickListener(this));
	}

	/**
	 * 更新用户信息
	 */
	public void upDataUserInfo() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// In the logged-in branch initView never runs, so the widget fields and their getters stay
		// null there.
		if (UserManager.ifLogin(this)) {
			S.AppService.startAcvitity(this, PersonalCenterActivity.class);
			finish();
		} else {
			// 版本更新
			VersionCommon.autoCheckNewVersion(this);

			// 初始化页面
			initView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key super.onKeyDown is not called and false is returned, so the activity's
		// own back handling is not started and Exit.exit decides what happens.
		boolean ret = false;

		// 1.判断当前按键是否为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 2.退出
			Exit.exit(this);

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
