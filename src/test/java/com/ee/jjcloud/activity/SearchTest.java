/*
 * Tests the search screen against the courses served after login: empty input, keyword results,
 * course taps, and tips drawn from the courses opened before. awaitResults waits until the result
 * list holds exactly the given course names in the given order. The test reaches the screen's
 * sv_key, tipsAdapter and doSearch directly.
 */
package com.ee.jjcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** Search with suggestions from the saved history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Returns false while the row count differs, then compares each row's BeanCourse name, so both
	 * the order and any extra row matter.
	 */
	private static void awaitResults(final ListView results, final String... names) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				if (results.getCount() != names.length) {
					return false;
				}
				for (int i = 0; i < names.length; i++) {
					if (!names[i].equals(((BeanCourse) results.getItemAtPosition(i)).getCourseName())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void searchesOpensCourseAndSuggestsItFromHistory() throws Exception {
		PersonalCenterPagesTest.login("teacher01", "pass01");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView results = (ListView) search.findViewById(R.id.lv_list);
		// Before any text is typed, the tips adapter has no cursor.
		assertNull(search.tipsAdapter.getCursor());

		// SearchView submits no empty text, so the screen's own search step is called for it
		search.doSearch();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// setQuery with submit true runs the search; this keyword matches two course names.
		search.sv_key.setQuery("专题", true);
		awaitResults(results, "新课程标准专题解读", "教师职业道德专题");
		results.performItemClick(null, 1, 1);
		assertEquals("学员您好！培训时间已结束，现在不能进入课程开展学习。", ShadowToast.getTextOfLatestToast());

		search.sv_key.setQuery("心理", true);
		awaitResults(results, "心理健康教育");
		// Installing the course app's package makes the tap start it, and it is this opened course
		// whose name the tips offer below.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.dortefen.pcourse";
		shadowOf(search.getPackageManager()).installPackage(app);
		results.performItemClick(null, 0, 0);
		assertEquals("com.dortefen.pcourse", shadowOf(search).getNextStartedActivity().getComponent().getPackageName());

		// cleared text clears the results; the opened course's name is now offered for text it holds,
		// and a tapped tip searches it
		search.sv_key.setQuery("", false);
		// Clearing the text without submitting empties the result list.
		assertEquals(0, results.getCount());
		search.sv_key.setQuery("健康", false);
		assertEquals(1, search.tipsAdapter.getCount());
		assertEquals("心理健康教育", ((Cursor) search.tipsAdapter.getItem(0)).getString(1));
		// The SearchView's inner text field is found by the platform id search_src_text, and its
		// item click listener is called directly, as if the first tip were tapped.
		AutoCompleteTextView text = (AutoCompleteTextView) search.sv_key
				.findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
		text.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("心理健康教育", search.sv_key.getQuery().toString());
		awaitResults(results, "心理健康教育");
		search.sv_key.setQuery("数学", false);
		// A keyword that no opened course name contains gives no tips.
		assertEquals(0, search.tipsAdapter.getCount());
	}
}
