/*
 * Builds the personal-center screen: an outer ViewPager holds two inflated pages, one with an ad
 * banner and a paged bulletin list and one with a course list, and tab views or swipes switch
 * between them. onCreate runs the setup in a fixed order. initView finds every widget, initTab
 * creates one paging record per tab, and then the ad, bulletin and course loads start. Each load
 * hands its result to a callback that fills an adapter or shows a toast. A Handler loop turns the
 * banner pages every five seconds until onDestroy clears it.
 */
package com.ee.jjcloud.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.adapter.IntroductViewpagerAdapter;
import com.ee.jjcloud.adapter.PersonalCenterCourseListAdapter;
import com.ee.jjcloud.adapter.PersonalCenterInfoListAdapter;
import com.ee.jjcloud.adapter.ViewPagerAdapter;
import com.ee.jjcloud.bean.BeanAd;
import com.ee.jjcloud.bean.BeanBulletin;
import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.bean.BeanPageParam;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.LoadingCommon;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.common.VersionCommon;
import com.ee.jjcloud.event.AdOnPageChangeListener;
import com.ee.jjcloud.event.BannerOnClickListener;
import com.ee.jjcloud.event.PersonalCenterCourseOnItemClickListener;
import com.ee.jjcloud.event.PersonalCenterInfoOnItemClickListener;
import com.ee.jjcloud.event.PersonalCenterInfoOnScrollListener;
import com.ee.jjcloud.event.PersonalCenterOnPageChangeListener;
import com.ee.jjcloud.event.PersonalCenterTabOnClickListener;
import com.ee.jjcloud.util.AdManager;
import com.ee.jjcloud.util.BulletinManager;
import com.ee.jjcloud.util.CourseManager;
import com.ee.jjcloud.util.Exit;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;

import fay.frame.fast.F;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心页面
 */

public class PersonalCenterActivity extends CommonBaseActivity {
	/**
	 * Outer pager whose pages are the bulletin layout at index 0 and the course layout at index 1,
	 * in the order initView adds them.
	 */
	private ViewPager viewpager;
	private LinearLayout layout_personal_center_inform;
	private LinearLayout layout_personal_center_study;

	private RelativeLayout rl_rollimg;
	private LinearLayout ll_dot;// 广告圆点容器

	private LinearLayout tabLineContaienr;
	private LinearLayout tabTextContaienr;
	/**
	 * One paging record per tab, created in initTab; it must exist before loadInfoData reads
	 * pageParam[currentIndex].
	 */
	private BeanPageParam[] pageParam;
	/**
	 * Index into pageParam for bulletin paging; nothing in this class assigns it, so it stays at
	 * its initial 0.
	 */
	private int currentIndex;

	private ListView lv_infolist;
	private ListView lv_courselist;
	/**
	 * Spinner footer on the bulletin list, removed once a page comes back shorter than the page
	 * size.
	 */
	private View loading;
	private View courseLoading;
	private PersonalCenterInfoListAdapter personalCenterInfoListAdapter;
	private PersonalCenterCourseListAdapter personalCenterCourseListAdapter;

	public int visibleLastIndex;

	private TextView txt_title;
	private ViewPager viewpager_inform;
	/**
	 * Banner pages; each ImageView carries its BeanAd as its tag, which setCurAd reads back to
	 * show the title.
	 */
	private List<View> adViews;
	/**
	 * Indicator dots parallel to adViews; a disabled dot marks the selected ad.
	 */
	private ImageView[] dots;
	/**
	 * Position of the dot now selected, kept so setCurAd can re-enable it when another page is
	 * chosen.
	 */
	private int adCurrentIndex;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Runs the banner rotation loop; onDestroy removes everything posted to it.
	 */
	private Handler handler = new Handler();

	/**
	 * Raw intent extra; only whether it is non-empty matters, because initTab then opens the
	 * course page.
	 */
	public String courseIndex;

	public String getCourseIndex() {
		return courseIndex;
	}

	public void setCourseIndex(String courseIndex) {
		this.courseIndex = courseIndex;
	}

	public LinearLayout getTabLineContaienr() {
		return tabLineContaienr;
	}

	public LinearLayout getTabTextContaienr() {
		return tabTextContaienr;
	}

	public ViewPager getViewpager() {
		return viewpager;
	}

	public PersonalCenterInfoListAdapter getPersonalCenterInfoListAdapter() {
		return personalCenterInfoListAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);

		VersionCommon.autoCheckNewVersion(this);
		setHeaderTitle("个人中心");
		// Read before initTab, which checks it to choose the starting page.
		setCourseIndex(getIntent().getStringExtra("courseIndex"));

		// Order matters: initView must find the tab containers and lists before initTab sizes
		// pageParam from them, and initTab must create pageParam before initInfo calls
		// loadInfoData.
		initView();
		initTab();
		loadAdData();
		initInfo();
		initMyCourseData();
	}

	/**
	 * 初始化页面布局
	 */
	public void initView() {
		// 初始化顶部菜单切换
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		LayoutInflater lf = LayoutInflater.from(this);
		layout_personal_center_inform = (LinearLayout) lf.inflate(
				R.layout.layout_personal_center_inform, null);
		layout_personal_center_study = (LinearLayout) lf.inflate(
				R.layout.layout_personal_center_study, null);

		IntroductViewpagerAdapter adapter = new IntroductViewpagerAdapter();
		adapter.add(layout_personal_center_inform);
		adapter.add(layout_personal_center_study);

		rl_rollimg = (RelativeLayout) layout_personal_center_inform
				.findViewById(R.id.rl_rollimg);
		int width = getResources().getDisplayMetrics().widthPixels;
		// Banner height keeps a 27:10 ratio to screen width, with integer division first: 1080 px
		// gives 1080/27 = 40, times 10 = 400 px; 720 px gives 26 * 10 = 260 px.
		int rollimgheight = (width / 27) * 10;
		rl_rollimg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rollimgheight));

		viewpager.setAdapter(adapter);
		viewpager
				.setOnPageChangeListener(new PersonalCenterOnPageChangeListener(
						this));

		viewpager_inform = (ViewPager) layout_personal_center_inform
				.findViewById(R.id.viewpager_inform);
		ll_dot = (LinearLayout) layout_personal_center_inform
				.findViewById(R.id.ll_dot);

		// 初始化顶部tab栏
		tabLineContaienr = (LinearLayout) findViewById(R.id.tabLineContaienr);
		tabTextContaienr = (LinearLayout) findViewById(R.id.tabTextContaienr);
		txt_title = (TextView) layout_personal_center_inform
				.findViewById(R.id.txt_title);
		lv_infolist = (ListView) layout_personal_center_inform
				.findViewById(R.id.lv_infolist);
		lv_courselist = (ListView) layout_personal_center_study
				.findViewById(R.id.lv_courselist);
	}

	/**
	 * 初始化切换Tab
	 */
	public void initTab() {
		// Sized by the number of tab text children, so each tab index i gets its own paging record
		// and a click listener that carries i.
		pageParam = new BeanPageParam[tabTextContaienr.getChildCount()];
		for (int i = 0; i < tabTextContaienr.getChildCount(); i++) {
			tabTextContaienr.getChildAt(i).setOnClickListener(
					new PersonalCenterTabOnClickListener(i, this));
			pageParam[i] = new BeanPageParam();
		}
		// A non-empty courseIndex extra jumps straight to the course page at index 1.
		if (StringUtil.isNotEmpty(getCourseIndex())) {
			viewpager.setCurrentItem(1);
		}
	}

	/**
	 * 初始化通知内容
	 */
	public void initInfo() {
		personalCenterInfoListAdapter = new PersonalCenterInfoListAdapter(this);
		loading = new LoadingCommon(this, "加载中...").getLoadingLayout();
		// The footer is added before setAdapter, the order that older ListView versions need for a
		// footer to show.
		lv_infolist.addFooterView(loading);
		lv_infolist.setAdapter(personalCenterInfoListAdapter);
		lv_infolist.setOnScrollListener(new PersonalCenterInfoOnScrollListener(
				this));
		lv_infolist
				.setOnItemClickListener(new PersonalCenterInfoOnItemClickListener(
						this));
		// Fetches the first page right away; later pages depend on the same call being made again.
		loadInfoData();
	}

	/**
	 * 加载通知内容
	 */
	public void loadInfoData() {
		BulletinManager.Callback<List<BeanBulletin>> callback = new BulletinManager.Callback<List<BeanBulletin>>() {
			@Override
			public void callback(Context context, String message,
					List<BeanBulletin> result) {
				if (result != null) {
					personalCenterInfoListAdapter.addAll(result);
					personalCenterInfoListAdapter.notifyDataSetChanged();
					// The page counter moves on only after a successful response, so the next
					// loadInfoData call asks for the following page.
					pageParam[currentIndex].setCurrent(pageParam[currentIndex]
							.getCurrent() + 1);
					// A short page means there is no more data: with a page size of 10, a result
					// of 7 removes the footer, while exactly 10 keeps it.
					if (result.size() < pageParam[currentIndex].getPageRow()) {
						lv_infolist.removeFooterView(loading);
					}
				} else {
					ToastCommon.showToast(PersonalCenterActivity.this, message);
				}
			}
		};
		// The logged-in user's id scopes the bulletin query.
		String userId = UserManager.getLoginUserInfo(this).getUserId();
		BulletinManager.loadBulletin(this, userId, pageParam[currentIndex],
				callback);
	}

	public void initMyCourseData() {
		personalCenterCourseListAdapter = new PersonalCenterCourseListAdapter(
				this);
		// A view has one parent, so the course list gets a loading view of its own.
		courseLoading = new LoadingCommon(this, "加载中...").getLoadingLayout();
		lv_courselist.addFooterView(courseLoading);
		lv_courselist.setAdapter(personalCenterCourseListAdapter);
		lv_courselist.setDivider(null);
		lv_courselist
				.setOnItemClickListener(new PersonalCenterCourseOnItemClickListener(
						this));
		loadMyCourseData();
	}

	/**
	 * 加载我的课程信息
	 */
	public void loadMyCourseData() {
		CourseManager.Callback<Map<String, List<BeanCourse>>> callback = new CourseManager.Callback<Map<String, List<BeanCourse>>>() {
			@Override
			public void callback(Context context, String message,
					Map<String, List<BeanCourse>> result) {
				if (result != null) {
					List<Object> list;
					// When the version code is 100000 or above, the list holds four groups. Each
					// group is a heading string followed by its BeanCourse items, or a single null
					// when the group is empty or missing. The adapter receives a mixed list of
					// String, BeanCourse and null.
					if (VersionCommon
							.getVersionCode((Activity) context) >= Constant.CODE.VERSIONCODE) {
						list = new ArrayList<Object>();
						List<BeanCourse> courseList = result
								.get(BeanCourse.COLUMN_ZHXX_COURSE_LIST);
						list.add("综合学习");
						if (courseList != null && courseList.size() > 0) {
							list.addAll(courseList);
						} else {
							list.add(null);
						}
						courseList = result.get(BeanCourse.COLUMN_ZTKC_COURSE_LIST);
						list.add("专题课程");
						if (courseList != null && courseList.size() > 0) {
							list.addAll(courseList);
						} else {
							list.add(null);
						}
						courseList = result.get(BeanCourse.COLUMN_ZCXKC_COURSE_LIST);
						list.add("支持性课程");
						if (courseList != null && courseList.size() > 0) {
							list.addAll(courseList);
						} else {
							list.add(null);
						}
						courseList = result.get(BeanCourse.COLUMN_SJXKC_COURSE_LIST);
						list.add("实践性课程");
						if (courseList != null && courseList.size() > 0) {
							list.addAll(courseList);
						} else {
							list.add(null);
						}
					} else {
						// Below that version code there is one flat group: only the course names
						// from the COLUMN_QYPX_COURSE_LIST entry, as strings, or one null when
						// that list is empty or missing.
						list = new ArrayList<Object>();
						List<BeanCourse> courseList = result
								.get(BeanCourse.COLUMN_QYPX_COURSE_LIST);
						if (courseList != null && courseList.size() > 0) {
							BeanCourse bean;
							for (int i = 0; i < courseList.size(); i++) {
								bean = courseList.get(i);
								list.add(bean.getCourseName());
							}

						} else {
							list.add(null);
						}
					}
					// Items are appended to the adapter; this list has no paging, so the footer is
					// dropped after the first successful response.
					personalCenterCourseListAdapter.addAll(list);
					personalCenterCourseListAdapter.notifyDataSetChanged();
					lv_courselist.removeFooterView(courseLoading);
				} else {
					ToastCommon.showToast(PersonalCenterActivity.this, message);
				}
			}
		};
		String userId = UserManager.getLoginUserInfo(this).getUserId();
		CourseManager.loadCourseByUserId(this, userId, callback);
	}

	/**
	 * 加载广告信息
	 */
	public void loadAdData() {
		AdManager.Callback<List<BeanAd>> callback = new AdManager.Callback<List<BeanAd>>() {
			@Override
			public void callback(Context context, String message,
					List<BeanAd> result) {
				if (result != null) {
					initBanner(result);
				} else {
					// On failure a fixed text is shown instead of the server message.
					ToastCommon.showToast(PersonalCenterActivity.this, "无效数据");
				}
			}
		};
		AdManager.loadAd(this, callback);
	}

	/**
	 * 绑定广告条信息
	 * 
	 * @param beanAdList
	 */
	public void initBanner(List<BeanAd> beanAdList) {
		// Builds one full-size ImageView page and one dot per ad in the same order, so
		// adViews.get(i), dots[i] and page i always match.
		adViews = new ArrayList<View>();
		dots = new ImageView[beanAdList.size()];
		// 遍历广告数据集合，初始化ImageView
		for (int i = 0; i < beanAdList.size(); i++) {
			// 初始化轮播图页
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image is loaded through F from the ad's image path; the BeanAd tag on the next
			// line later supplies the title.
			F.id(iv).image(beanAdList.get(i).getImgPath());
			iv.setTag(beanAdList.get(i));
			// 给每一个轮播图设置监视事件
			iv.setOnClickListener(new BannerOnClickListener(this, beanAdList
					.get(i).getAdUrl()));
			adViews.add(iv);
			// 初始化圆点
			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.select_point1);
			dot.setPadding(5, 0, 5, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			dot.setLayoutParams(params);
			ll_dot.addView(dot);
			dots[i] = dot;
			// 刚开始都没有被选中
			dots[i].setEnabled(true);
			// 给圆点设置tag
			dots[i].setTag(i);
		}
		adCurrentIndex = 0;
		// 默认选中第一个圆点
		if (dots.length > 0) {
			dots[adCurrentIndex].setEnabled(false);
		}
		// 适配器初始化和设置监听器
		vpAdapter = new ViewPagerAdapter(adViews);
		viewpager_inform.setAdapter(vpAdapter);
		viewpager_inform.setOnPageChangeListener(new AdOnPageChangeListener(
				this));

		// 开始循环
		handler.post(new Runnable() {
			@Override
			public void run() {
				int index = viewpager_inform.getCurrentItem();
				// The first run is posted at once, and each run then re-posts itself after 5000
				// ms. With 3 ads the pages go 0, 1, 2, 0; with no ads getCount() - 1 is -1, so
				// page 0 is set every time.
				if (index < vpAdapter.getCount() - 1) {
					viewpager_inform.setCurrentItem(++index);
				} else {
					viewpager_inform.setCurrentItem(0);
				}
				handler.postDelayed(this, 5000);
			}
		});
	}

	/**
	 * Disables the dot at positon, re-enables the dot chosen before, and shows the ad title from
	 * the page tag, or empty text when there is no tag; positon must be a valid index in both dots
	 * and adViews.
	 */
	public void setCurAd(int positon) {
		dots[positon].setEnabled(false);
		dots[adCurrentIndex].setEnabled(true);
		BeanAd bean = (BeanAd) adViews.get(positon).getTag();
		txt_title.setText(bean == null ? "" : bean.getAdTitle());
		adCurrentIndex = positon;
	}

	/**
	 * Removing all callbacks with a null token stops the banner runnable, which otherwise keeps
	 * re-posting itself after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		// 停止广告轮播
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key goes to Exit.exit and returns false; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Exit.exit(this);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
