/*
 * Starts a small CommonBaseActivityEx subclass on one of the app's layouts and checks what the
 * base class wires up. A horizontal swipe on an initialised scroll view slides the sliding layout
 * by Constant.SLID_COUNT and back. The header button finishes a screen without the menu marker but
 * not one with it. The side bar shows the stored user name and opens other screens. The layout id
 * arrives as an Intent extra, so one Screen class serves every layout.
 */
package com.ee.jjcloud.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.activity.PersnalInfoActivity;
import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.activity.SettingActivity;
import com.ee.jjcloud.zjdx.tsgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CommonBaseActivityEx wires the header, the side bar and U.Slid from the layout. */
@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityExTest {

	/** A screen on a layout of the app; with the menu marker it also gets the side bar's views. */
	public static class Screen extends CommonBaseActivityEx {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// super.onCreate runs before any content is set, and the layout comes from the
			// "layout" extra that start always supplies.
			super.onCreate(savedInstanceState);
			setContentView(getIntent().getIntExtra("layout", 0));
			// The side bar is added over the content at full size only when the layout has the
			// menu marker, so its ids can be found on such screens.
			if (findViewById(R.id.menu) != null) {
				addContentView(getLayoutInflater().inflate(R.layout.fragment_menu_left, null),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Builds the screen through create, start and resume with the given layout id.
	 */
	private static Screen start(int layout) {
		return Robolectric.buildActivity(Screen.class, new Intent().putExtra("layout", layout)).setup().get();
	}

	/**
	 * Sends only a down and an up at the same y with no moves in between, so only the x values and
	 * their direction matter.
	 */
	private static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void headerWithoutMenuGoesBackAndScrollSlidesTheLayout() {
		Screen screen = start(R.layout.activity_persnalinfo);
		ScrollView scrollView = (ScrollView) screen.findViewById(R.id.sv_main);
		screen.initScrollView(scrollView);
		View sliding = screen.findViewById(R.id.slidingLayout);
		// A rightward swipe of 140 px moves the sliding layout to a scrollX of -SLID_COUNT, and
		// the leftward swipe brings it back to 0.
		swipe(scrollView, 10, 150);
		assertEquals(-Constant.SLID_COUNT, sliding.getScrollX());
		swipe(scrollView, 150, 10);
		assertEquals(0, sliding.getScrollX());

		// On this layout there is no menu, so the header button finishes the screen.
		screen.findViewById(R.id.img_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sideBarShowsTheUserAndOpensItsScreens() {
		// The name is committed before the screen starts, so the side bar reads it while the
		// screen is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("LOCAL_LOGIN_USER_INFO", Context.MODE_PRIVATE)
				.edit().putString("REALNAME", "张老师").commit();
		Screen screen = start(R.layout.activity_personal_center);
		assertEquals("张老师", ((TextView) screen.findViewById(R.id.txt_left_realname)).getText().toString());

		// ids and screens are paired by index, and the head image opens the same screen as the
		// personal info button.
		int[] ids = { R.id.btn_setting, R.id.btn_persnalInfo, R.id.btn_personal, R.id.img_left_head };
		Class<?>[] screens = { SettingActivity.class, PersnalInfoActivity.class, PersonalCenterActivity.class,
				PersnalInfoActivity.class };
		for (int i = 0; i < ids.length; i++) {
			screen.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		// This button only shows a toast and starts nothing.
		screen.findViewById(R.id.btn_course).performClick();
		assertEquals("建设中......", ShadowToast.getTextOfLatestToast());
		// With the side bar present, the header button does not finish the screen.
		screen.findViewById(R.id.img_btn).performClick();
		assertFalse(screen.isFinishing());
	}
}
