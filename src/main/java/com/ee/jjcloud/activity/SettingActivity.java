/*
 * Builds the settings screen: onCreate sets the layout and title, then initView looks up the
 * views, attaches one listener per control and fills the version label. The open and close labels
 * only recolour each other, the update row calls VersionCommon.checkNewVersion, the about row
 * passes AboutUsActivity to S.AppService.startAcvitity, and quit finishes this screen, logs out
 * through UserManager and passes LoginActivity to that same call.
 */
package com.ee.jjcloud.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.VersionCommon;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import fay.frame.service.S;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends CommonBaseActivity {
	private TextView txt_open;
	private TextView txt_close;
	private TextView txt_versions;
	private Button btn_quit;
	private RelativeLayout rl_update;
	private RelativeLayout rl_about_us;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setHeaderTitle("设置");
		initView();
	}

	/**
	 * Must run after setContentView, since every findViewById here reads the inflated
	 * activity_setting layout; the listener fields are already set because field initialisers run
	 * before onCreate.
	 */
	public void initView() {
		txt_open = (TextView) this.findViewById(R.id.txt_open);
		txt_close = (TextView) this.findViewById(R.id.txt_close);
		txt_versions = (TextView) this.findViewById(R.id.txt_versions);
		btn_quit = (Button) this.findViewById(R.id.btn_quit);
		rl_update = (RelativeLayout) this.findViewById(R.id.rl_update);
		rl_about_us = (RelativeLayout) this.findViewById(R.id.rl_about_us);
		txt_open.setOnClickListener(openClickListener);
		txt_close.setOnClickListener(closeClickListener);
		btn_quit.setOnClickListener(quitClickListener);
		rl_update.setOnClickListener(updateClickListener);
		rl_about_us.setOnClickListener(aboutUsClickListener);
		// The label reads "当前版本  V" followed by the package's version name, or ends at "V" when
		// the name could not be read.
		txt_versions.setText("当前版本" + "  V" + getVersionName());
	}

	/**
	 * Tapping open paints it green and close grey, and the close listener does the reverse, so
	 * after either tap one of the pair is green and the other grey. No setting is stored.
	 */
	View.OnClickListener openClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			txt_open.setBackgroundResource(R.color.green);
			txt_close.setBackgroundResource(R.color.french_grey);
		}
	};

	View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			txt_close.setBackgroundResource(R.color.green);
			txt_open.setBackgroundResource(R.color.french_grey);
		}
	};
	View.OnClickListener quitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// finish() only schedules teardown, so the activity is still a valid context for the
			// logout and the following call.
			SettingActivity.this.finish();
			UserManager.logout(SettingActivity.this);
			S.AppService
					.startAcvitity(SettingActivity.this, LoginActivity.class);
		}
	};

	private void toLogin() {
		S.AppService.startAcvitity(this, LoginActivity.class);
	}

	private void logout() {
	}

	/**
	 * 检查更新
	 */
	View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			VersionCommon.checkNewVersion(SettingActivity.this);
		}
	};

	/**
	 * 关于我们
	 */
	View.OnClickListener aboutUsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			S.AppService.startAcvitity(SettingActivity.this,
					AboutUsActivity.class);
		}
	};

	/** 获取版本号信息 */
	public String getVersionName() {
		// Stays empty when the package lookup throws, so the caller shows a bare "V".
		String versionName = "";
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
