/*
 * Shows the splash layout for 1500 ms, then routes once. On the first launch it records a flag and
 * opens the introduction. Otherwise it opens the personal centre if UserManager reports a login,
 * or the login screen.
 */
package com.ee.jjcloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import fay.frame.service.S;

/**
 * 开始页面类，包含展示页，登陆页
 * 
 */
public class SplashActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 首次启动时为false
				boolean firstFlag = SplashActivity.this.getSharedPreferences(
						Constant.KEY.FIRST_FLAG, Context.MODE_PRIVATE).getBoolean(
						Constant.KEY.FIRST_FLAG, false);
				// The preference file and its key both use Constant.KEY.FIRST_FLAG, and a missing
				// value reads as false. commit() writes true before leaving, so the next launch
				// skips the introduction.
				if (!firstFlag) {
					SplashActivity.this
							.getSharedPreferences(Constant.KEY.FIRST_FLAG,
									Context.MODE_PRIVATE).edit()
							.putBoolean(Constant.KEY.FIRST_FLAG, true).commit();
					toIntroduct();
				} else {
					if (UserManager.ifLogin(SplashActivity.this)) {
						S.AppService.startAcvitity(SplashActivity.this,
								PersonalCenterActivity.class);
					} else {
						S.AppService.startAcvitity(SplashActivity.this,
								LoginActivity.class);
					}
				}
				// Runs after every branch, so Back from the next screen does not return here.
				finish();
			}
		}, 1500);
	}

	private void toIntroduct() {
		S.AppService.startAcvitity(this, IntroductActivity.class);
	}
}
