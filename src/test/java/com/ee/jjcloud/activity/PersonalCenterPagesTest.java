/*
 * Covers the personal center's notices page and its study page. The notices page has a timed ad
 * banner with dots, a paged notice list, and the detail and web screens it opens; the study page
 * has grouped course rows that toast, offer an installer or start a course app. login and readAll
 * are shared with the other tests of this package. open logs in, builds the center and waits until
 * the banner, the first notice page and the course list have all arrived. scrollToEnd drives the
 * notice list's scroll listener by hand to ask for the next page. Two tests point http.proxyPort
 * at a socket that never answers or refuses connections.
 */
package com.ee.jjcloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ee.jjcloud.bean.BeanAd;
import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.bean.BeanPerson;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** The personal center's notices and study pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterPagesTest {

	/** Stores a user through the app's own login against the server stand-in. */
	static void login(String code, String password) throws Exception {
		// StandIn.use comes first, so the login request is served by it.
		StandIn.use();
		// A one-element array holds the message because the anonymous callback can only write
		// through a final local; any non-null message ends the wait, whether the login succeeded
		// or failed.
		final String[] message = new String[1];
		UserManager.login(RuntimeEnvironment.getApplication(), code, password, new UserManager.Callback<BeanPerson>() {
			public void callback(Context context, String m, BeanPerson bean) {
				message[0] = m;
			}
		});
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return message[0] != null;
			}
		});
	}

	/**
	 * Reads one byte at a time until read returns -1, then closes the stream.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Kept in a field so a test can destroy the same activity that open built.
	 */
	private ActivityController<PersonalCenterActivity> controller;

	private PersonalCenterActivity open() throws Exception {
		login("teacher01", "pass01");
		controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		final PersonalCenterActivity center = controller.get();
		final ListView courses = (ListView) center.findViewById(R.id.lv_courselist);
		// Five dots, ten notice rows and no course footer together show that the ad list, the
		// first notice page and the whole course list have loaded.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) center.findViewById(R.id.ll_dot)).getChildCount() == 5
						&& center.getPersonalCenterInfoListAdapter().getCount() == 10 && courses.getFooterViewsCount() == 0;
			}
		});
		return center;
	}

	/** Scrolls the notice list to its end and lets it come to rest. */
	private static ListView scrollToEnd(PersonalCenterActivity center) {
		ListView notices = (ListView) center.findViewById(R.id.lv_infolist);
		// setSelection only moves the list; idling 100 ms lets layout settle. The idle scroll
		// state is then sent straight to the list's listener, since no touch scroll happens in the
		// test.
		notices.setSelection(notices.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shadowOf(notices).getOnScrollListener().onScrollStateChanged(notices, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return notices;
	}

	@Test
	public void noticesPageShowsBannerPagesNoticesAndOpensDetailAndWeb() throws Exception {
		final PersonalCenterActivity center = open();
		final ViewPager banner = (ViewPager) center.findViewById(R.id.viewpager_inform);
		LinearLayout dots = (LinearLayout) center.findViewById(R.id.ll_dot);
		TextView title = (TextView) ((View) banner.getParent()).findViewById(R.id.txt_title);
		// Waits for the first banner page to hold a decoded bitmap.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
			}
		});
		String[] titles = { "暑期研修报名", "优秀课例展播", "移动学习指南", "班主任工作坊", "学时认定说明" };
		// every ad in turn, the last one too, then the first again
		for (int i = 0; i < 5; i++) {
			int item = banner.getCurrentItem();
			assertEquals(titles[item], title.getText().toString());
			for (int d = 0; d < 5; d++) {
				assertEquals(d != item, dots.getChildAt(d).isEnabled());
			}
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			assertEquals((item + 1) % 5, banner.getCurrentItem());
		}
		banner.setCurrentItem(2);
		// ViewPager children are not kept in item order, so the child whose BeanAd tag carries the
		// shown title is the one clicked.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (title.getText().equals(((BeanAd) banner.getChildAt(i).getTag()).getAdTitle())) {
				banner.getChildAt(i).performClick();
			}
		}
		Intent web = shadowOf(center).getNextStartedActivity();
		// The ad's link travels in the "ad" extra, and WebActivity loads it unchanged.
		assertEquals("http://lms.example/files/ad3.html", web.getStringExtra("ad"));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("http://lms.example/files/ad3.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		ListView notices = scrollToEnd(center);
		// The second page adds three rows (10 to 13), and the footer is gone afterwards.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return center.getPersonalCenterInfoListAdapter().getCount() == 13;
			}
		});
		assertEquals(0, notices.getFooterViewsCount());
		// Position 12 is the last of the 13 rows.
		notices.performItemClick(null, 12, 12);
		final PersonalCenterDetailActivity detail = Robolectric
				.buildActivity(PersonalCenterDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		final TextView topic = (TextView) detail.findViewById(R.id.txt_details_title);
		// The detail fields fill in after a request, so the test waits for the title text.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return topic.length() > 0;
			}
		});
		assertEquals("暑期研修项目总结", topic.getText().toString());
		assertEquals("时间: 2024-09-06 09:00", ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());
		assertEquals("作者: 教师发展中心", ((TextView) detail.findViewById(R.id.txt_author)).getText().toString());
		// The body is passed through loadDataWithBaseURL and is checked as the raw HTML it was
		// given.
		assertEquals("<p>暑期研修项目已顺利结束，感谢各位老师的参与。</p>",
				shadowOf((WebView) detail.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data);

		// a closed screen's banner stops
		int item = banner.getCurrentItem();
		// After destroy, five more seconds leave the item unchanged, so the banner's timer stops
		// with the screen.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(item, banner.getCurrentItem());
	}

	@Test
	public void studyPageListsGroupsAndOpensCourses() throws Exception {
		PersonalCenterActivity center = open();
		ListView courses = (ListView) center.findViewById(R.id.lv_courselist);
		// getItemAtPosition gives a BeanCourse for a course row, compared by name, and the row's
		// own object otherwise, so group headings compare as strings; the eleventh row's item is
		// null.
		Object[] rows = { "综合学习", "小学数学课堂教学设计", "班主任工作实务", "信息技术与学科教学融合", "专题课程", "新课程标准专题解读",
				"教师职业道德专题", "支持性课程", "心理健康教育", "实践性课程", null };
		assertEquals(rows.length, courses.getCount());
		for (int i = 0; i < rows.length; i++) {
			Object item = courses.getItemAtPosition(i);
			assertEquals(rows[i], item instanceof BeanCourse ? ((BeanCourse) item).getCourseName() : item);
		}
		// taps and messages are parallel: rows 2, 3, 5 and 6 each answer with a toast and start
		// nothing, and the messages keep the exact spaces and CRLF the screen uses.
		int[] taps = { 2, 3, 5, 6 };
		String[] messages = { "该课程为面授课程 ", "该课程为PC端课程  \r\n请到PC端进入学习", "学员您好！培训时间还没开始，现在不能进入课程开展学习。",
				"学员您好！培训时间已结束，现在不能进入课程开展学习。" };
		for (int i = 0; i < taps.length; i++) {
			courses.performItemClick(null, taps[i], taps[i]);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(center).getNextStartedActivity());

		// a mobile course: no course app yet, so its bundled installer is copied out and offered
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted, row 1 copies the bundled asset to the storage root and offers it
		// through ACTION_VIEW with the package-archive type; the copy must match the asset byte
		// for byte.
		courses.performItemClick(null, 1, 1);
		File installer = new File(Environment.getExternalStorageDirectory(), "xxpt_mobile.apk");
		Intent install = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(installer), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(readAll(center.getAssets().open("xxpt_mobile.apk")), Files.readAllBytes(installer.toPath()));

		// with the course app installed it is started with the course's eight values
		PackageInfo app = new PackageInfo();
		app.packageName = "com.dortefen.pcourse";
		shadowOf(center.getPackageManager()).installPackage(app);
		courses.performItemClick(null, 8, 8);
		Intent start = shadowOf(center).getNextStartedActivity();
		assertEquals(new ComponentName("com.dortefen.pcourse", "com.dortefen.pcourse.SengapActivity"), start.getComponent());
		assertArrayEquals(new String[] { "U1001", "张明", UserManager.getLoginUserInfo(center).getPhotoPath(), "teacher01", "LC6",
				"心理健康教育", "LT6", "LK6" }, start.getStringArrayExtra("param"));
	}

	/** While both lists load, each shows a loading footer of its own. */
	@Test
	public void bothListsShowALoadingFooterWhileTheyLoad() throws Exception {
		login("teacher01", "pass01");
		// A socket that is bound but never read keeps both lists waiting; it is closed at the end
		// to free the port.
		ServerSocket silent = new ServerSocket(0); // takes the requests and never answers
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		for (int id : new int[] { R.id.lv_courselist, R.id.lv_infolist }) {
			ListView list = (ListView) center.findViewById(id);
			assertSame(list, list.getChildAt(list.getChildCount() - 1).getParent());
		}
		silent.close();
	}

	/** A failed page shows the message and keeps its footer; the next scroll asks for the same page. */
	@Test
	public void failedNoticePageIsAskedForAgain() throws Exception {
		final PersonalCenterActivity center = open();
		// A closed port refuses the request, so the failure toast shows, the adapter stays at 10
		// rows and the footer remains; after StandIn.use another scroll reaches 13, so the same
		// second page was asked for again.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		ListView notices = scrollToEnd(center);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return "操作失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(10, center.getPersonalCenterInfoListAdapter().getCount());
		assertEquals(1, notices.getFooterViewsCount());
		StandIn.use();
		scrollToEnd(center);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return center.getPersonalCenterInfoListAdapter().getCount() == 13;
			}
		});
	}
}
