/*
 * Checks the personal center's tab bar and slide-out side menu, and the settings and about-us
 * screens reached from it. center logs in through the real login screen and builds the center from
 * the intent that login starts. tap clicks a view and returns the intent that click started, and
 * later screens are built from those intents, so each test follows the app's own navigation. The
 * lifecycle test counts SlidingMenu ancestors and registered receivers to check that a restart
 * keeps one menu and that destroy releases the receiver.
 */
package com.ee.jjcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.SessionUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** The personal center's tabs and side menu, settings, about us. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterMenuTest {

	@Before
	public void setUp() {
		// Runs before every test, so each starts with StandIn.use and the update check marked done
		// in the session.
		StandIn.use();
		SessionUtil.put("isCheckVersion", "isChecked"); // this run has checked for updates
	}

	/** Logs teacher01 in on the login screen and opens the personal center that it starts. */
	private static PersonalCenterActivity center() throws Exception {
		// The center is built from the intent that logging in starts, so it gets the same extras
		// as after a real login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return Robolectric.buildActivity(PersonalCenterActivity.class,
				LaunchAndLoginTest.login(login, "teacher01", "pass01")).setup().get();
	}

	/** Taps the view and gives the screen that the tap starts. */
	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity pops the intent off Robolectric's queue of started activities, so
		// each tap's screen is read exactly once; it gives null if the tap started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int color(Activity screen, int id) {
		// Throws ClassCastException unless the view's background is a plain ColorDrawable.
		return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void tabsSwitchPagesAndTheSideMenuShowsTheUserAndOpensItsScreens() throws Exception {
		PersonalCenterActivity center = center();
		View search = center.findViewById(R.id.img_search);
		// Tab 1 shows the search icon; tab 0 hides it as GONE.
		center.getTabTextContaienr().getChildAt(1).performClick();
		assertEquals(1, center.getViewpager().getCurrentItem());
		assertEquals(View.VISIBLE, search.getVisibility());
		center.getTabTextContaienr().getChildAt(0).performClick();
		assertEquals(0, center.getViewpager().getCurrentItem());
		assertEquals(View.GONE, search.getVisibility());

		View name = center.findViewById(R.id.txt_left_realname);
		// isShown is false while any ancestor is hidden, so the name reads as not shown until
		// img_btn opens the menu.
		assertFalse(name.isShown());
		center.findViewById(R.id.img_btn).performClick();
		assertTrue(name.isShown());
		assertEquals("张明", text(center, R.id.txt_left_realname));
		final ImageView head = (ImageView) center.findViewById(R.id.img_left_head);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				// the served photo is 96 px wide, the default head1 48
				return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96;
			}
		});
		// btn_study opens no screen; it only shows a toast.
		center.findViewById(R.id.btn_study).performClick();
		assertEquals("建设中......", ShadowToast.getTextOfLatestToast());
		// entries and screens are parallel arrays: the button at each index must start the class
		// at the same index, for example btn_major opens AboutUsActivity.
		int[] entries = { R.id.btn_major, R.id.btn_setting, R.id.btn_persnalInfo, R.id.btn_personal };
		Class<?>[] screens = { AboutUsActivity.class, SettingActivity.class, PersnalInfoActivity.class,
				PersonalCenterActivity.class };
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), tap(center, entries[i]).getComponent().getClassName());
		}
		// The course entry reopens the center on page 1, the study page, with the search icon
		// shown.
		PersonalCenterActivity study = Robolectric
				.buildActivity(PersonalCenterActivity.class, tap(center, R.id.btn_course)).setup().get();
		assertEquals(1, study.getViewpager().getCurrentItem());
		assertEquals(View.VISIBLE, study.findViewById(R.id.img_search).getVisibility());
	}

	/** A screen shown again keeps one side menu; one left without the exit broadcast lets go of its receiver. */
	@Test
	public void screenShownAgainKeepsOneMenuAndLeavingReleasesItsReceiver() throws Exception {
		PersonalCenterPagesTest.login("teacher01", "pass01");
		ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		// A full pause, stop, restart cycle runs onRestart, onStart and onResume again. The loop
		// walks up from img_btn and counts SlidingMenu ancestors, which must stay at one.
		controller.pause().stop().restart().start().resume();
		int menus = 0;
		for (ViewParent p = controller.get().findViewById(R.id.img_btn).getParent(); p != null; p = p.getParent()) {
			menus += p instanceof SlidingMenu ? 1 : 0;
		}
		assertEquals(1, menus);
		Intent exit = new Intent("APP_RECEIVER");
		// A receiver for the "APP_RECEIVER" action is registered while the screen is alive, and
		// none remains after destroy.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).isEmpty());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).isEmpty());
	}

	@Test
	public void settingsToggleShowVersionCheckUpdatesOpenAboutUsAndLogOut() throws Exception {
		SettingActivity settings = Robolectric
				.buildActivity(SettingActivity.class, tap(center(), R.id.btn_setting)).setup().get();
		int green = settings.getResources().getColor(R.color.green);
		int grey = settings.getResources().getColor(R.color.french_grey);
		// Each tap colours the tapped switch green and the other one french_grey, whichever order
		// they are tapped in.
		settings.findViewById(R.id.txt_close).performClick();
		assertEquals(green, color(settings, R.id.txt_close));
		assertEquals(grey, color(settings, R.id.txt_open));
		settings.findViewById(R.id.txt_open).performClick();
		assertEquals(green, color(settings, R.id.txt_open));
		assertEquals(grey, color(settings, R.id.txt_close));
		assertEquals("当前版本  V1.0", text(settings, R.id.txt_versions));

		// With the installed version below the served one, the dialog offers the new version; the
		// negative button closes it, and idling the main looper lets that run before the next
		// click.
		settings.findViewById(R.id.rl_update).performClick();
		AlertDialog dialog = LaunchAndLoginTest.dialogOf(settings);
		assertEquals("应用有新的版本.", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// Raising the installed package's versionCode to 100001 makes the same click report that
		// the app is already up to date.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100001;
		settings.findViewById(R.id.rl_update).performClick();
		assertEquals("当前已是最新版.", shadowOf(LaunchAndLoginTest.dialogOf(settings)).getMessage().toString());

		assertEquals(AboutUsActivity.class.getName(), tap(settings, R.id.rl_about_us).getComponent().getClassName());
		// Quit opens the login screen, finishes settings and clears the stored login.
		assertEquals(LoginActivity.class.getName(), tap(settings, R.id.btn_quit).getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertFalse(UserManager.ifLogin(settings));
	}

	@Test
	public void aboutUsShowsItsTextAndGoesBack() throws Exception {
		// About us is reached through btn_major, and its back button finishes it.
		AboutUsActivity about = Robolectric
				.buildActivity(AboutUsActivity.class, tap(center(), R.id.btn_major)).setup().get();
		assertEquals("关于我们", text(about, R.id.txt_title));
		assertTrue(text(about, R.id.txt_content).contains("继续教育"));
		about.findViewById(R.id.img_btn).performClick();
		assertTrue(about.isFinishing());
	}
}
