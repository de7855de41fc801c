/*
 * Base activity that wires up the shared header after the subclass layout exists. With a header
 * but no menu view, the header button finishes the activity. With a menu view, it attaches a left
 * sliding menu once, fills it with the logged-in user's photo and name, and links its entries to
 * other screens. A receiver registered on every resume listens for the app-exit action, and exit()
 * broadcasts that action, so every activity holding a registered receiver finishes. The search
 * button only exists after setHeaderTitle has run.
 */
package com.ee.jjcloud.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ee.jjcloud.Constant;
import com.ee.jjcloud.activity.AboutUsActivity;
import com.ee.jjcloud.activity.PersnalInfoActivity;
import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.activity.SearchActivity;
import com.ee.jjcloud.activity.SettingActivity;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fay.frame.BaseActivity;
import fay.frame.fast.F;
import fay.frame.service.S;

public class CommonBaseActivity extends BaseActivity {
	// 定义头部
	private View viewHeader;
	/**
	 * headerFlag defaults to true and memuFlag to false. In this class they are only exposed
	 * through their accessors and do not affect how onStart wires the header.
	 */
	private boolean headerFlag = true;
	private boolean memuFlag = false;

	private SlidingMenu slidingMenu;

	private RoundImageView img_left_head;
	private TextView txt_left_realname, txt_title;
	private View btnMajor, btnStudy, btnCourse, btnSetting, btnPersnalInfo,
			btnPersonCenter;
	private ImageButton img_search, img_btn;
	private View memu;
	/**
	 * Records whether broadcastReceiver is currently registered, so onDestroy does not unregister
	 * it again after onReceive already has.
	 */
	private boolean receiverRegistered;

	/**
	 * Opens the given activity class with a plain Intent.
	 */
	class OnMenuImteClickListener implements View.OnClickListener {
		Class<?> cls;

		public OnMenuImteClickListener(Class<?> cls) {
			this.cls = cls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CommonBaseActivity.this, cls);
			startActivity(intent);
		}
	}

	/**
	 * Same as the menu item listener, but adds the courseIndex extra "1" for the target screen.
	 */
	class OnPersonalCenterCourseClickListener implements View.OnClickListener {
		Class<?> cls;

		public OnPersonalCenterCourseClickListener(Class<?> cls) {
			this.cls = cls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CommonBaseActivity.this, cls);
			intent.putExtra("courseIndex", "1");
			startActivity(intent);
		}
	}

	/**
	 * Menu entries with no screen yet get this listener, which only shows a toast.
	 */
	class OnConstructionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ToastCommon.showToast(CommonBaseActivity.this, "建设中......");
		}
	}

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

	/**
	 * On the exit action it calls exit(), which re-sends the action and finishes this activity. It
	 * then unregisters itself and clears the flag so onDestroy skips unregistering.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			exit();
			unregisterReceiver(this);
			receiverRegistered = false;
		}
	};

	/**
	 * 退出应用
	 */
	public void exit() {
		// The broadcast reaches every activity whose receiver is still registered, and each one
		// finishes in turn.
		Intent intent = new Intent();
		intent.setAction(Constant.CODE.APP_RECEIVER);
		this.sendBroadcast(intent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// 初始化menu
	protected void initMenu() {
		// The behind offset is one fifth of the screen width, so the menu covers the rest. On a
		// 1080-pixel-wide screen the offset is 216 and the menu is 864 pixels wide.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		slidingMenu.setBehindOffset(metric.widthPixels / 5);
		
		// With margin touch mode the menu is dragged open from the screen edge. A fade degree of 0
		// turns off dimming of the content.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setFadeDegree(0);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.fragment_menu_left);

		// The photo is reloaded on every open so a changed profile picture shows without
		// recreating the activity. The null check covers a menu opened before onStart has looked
		// up the view.
		slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {

				if (img_left_head != null) {
					if (StringUtil.isNotEmpty(UserManager.getLoginUserInfo(
							CommonBaseActivity.this).getPhotoPath())) {
						F.id(img_left_head)
								.image(UserManager.getLoginUserInfo(
										CommonBaseActivity.this).getPhotoPath());
					} else {
						img_left_head.setImageResource(R.drawable.head1);
					}

				}
			}

		});
	}

	@Override
	protected void onStart() {
		// Done in onStart so the subclass's setContentView has already run. This wiring repeats on
		// every start; the menu itself is attached once.
		super.onStart();
		// 头部必须控件

		viewHeader = findViewById(R.id.header);
		img_btn = (ImageButton) findViewById(R.id.img_btn);
		memu = findViewById(R.id.menu);

		// Without a header view, nothing in the header or menu is wired. When a header exists,
		// img_btn is expected to be in it.
		if (viewHeader != null) {

			if (memu == null) {

				img_btn.setImageResource(R.drawable.back);
				img_btn.setOnClickListener(new backOnClickListener());

			} else {
				// 初始化菜单栏
				if (slidingMenu == null) {
					initMenu();
				}

				// These views come from the menu layout that setMenu inflated into the window, so
				// they are looked up only after the menu is attached.
				img_left_head = (RoundImageView) findViewById(R.id.img_left_head);
				txt_left_realname = (TextView) findViewById(R.id.txt_left_realname);
				btnCourse = findViewById(R.id.btn_course);
				btnStudy = findViewById(R.id.btn_study);
				btnMajor = findViewById(R.id.btn_major);
				btnSetting = findViewById(R.id.btn_setting);
				btnPersnalInfo = findViewById(R.id.btn_persnalInfo);
				btnPersonCenter = findViewById(R.id.btn_personal);

				// 设置用户左上角头像
				if (StringUtil.isNotEmpty(UserManager.getLoginUserInfo(this)
						.getPhotoPath())) {
					// A stored photo path is loaded at 150 by 150 pixels; otherwise the default
					// head image is shown.
					F.id(img_left_head).image(
							UserManager.getLoginUserInfo(this).getPhotoPath(),
							true, true, 150, 150);
				} else {
					img_left_head.setImageResource(R.drawable.head1);
				}

				txt_left_realname.setText(UserManager.getLoginUserInfo(this)
						.getRealname());
				btnCourse
						.setOnClickListener(new OnPersonalCenterCourseClickListener(
								PersonalCenterActivity.class));
				// The study entry is not linked to a screen and only shows the construction toast.
				btnStudy.setOnClickListener(new OnConstructionClickListener());

				btnMajor.setOnClickListener(new OnMenuImteClickListener(
						AboutUsActivity.class));

				btnSetting.setOnClickListener(new OnMenuImteClickListener(
						SettingActivity.class));

				btnPersnalInfo.setOnClickListener(new OnMenuImteClickListener(
						PersnalInfoActivity.class));

				btnPersonCenter
						.setOnClickListener(new OnMenuImteClickListener(
								PersonalCenterActivity.class));

				txt_left_realname
						.setOnClickListener(new OnMenuImteClickListener(
								PersnalInfoActivity.class));
				img_left_head.setOnClickListener(new OnMenuImteClickListener(
						PersnalInfoActivity.class));

				// 菜单按钮
				img_btn.setImageResource(R.drawable.menu);
				img_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						slidingMenu.toggle();
					}
				});

			}
		}
	}

	class backOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CommonBaseActivity.this.finish();
		}
	}

	@Override
	protected void onPause() {
		// Reports the pause to the Baidu stats service before the framework pause runs, mirroring
		// the resume order below.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();

		// 注册接收广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.CODE.APP_RECEIVER);
		// Registration happens on each resume; onReceive or onDestroy unregisters it.
		registerReceiver(broadcastReceiver, filter);
		// The flag is set with each registration and read by onDestroy.
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if the receiver is still registered, because onReceive may already have
		// removed it.
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	// 不使用这种方式
	@Deprecated
	public void initScrollView(ScrollView scrollView) {

	}

	@Deprecated
	public void initVeiwpage(ViewPager viewPager) {

	}

	/**
	 * img_search is assigned only in setHeaderTitle, so that method must run before showSearch or
	 * hideSearch.
	 */
	public void showSearch() {
		img_search.setVisibility(View.VISIBLE);
	}

	public void hideSearch() {
		img_search.setVisibility(View.GONE);
	}

	/**
	 * Looks up the title and search button on every call. The search button always opens
	 * SearchActivity through the service helper.
	 */
	public void setHeaderTitle(String title) {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);

		img_search = (ImageButton) findViewById(R.id.img_search);
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				S.AppService.startAcvitity(CommonBaseActivity.this,
						SearchActivity.class);
			}
		});

	}

}
