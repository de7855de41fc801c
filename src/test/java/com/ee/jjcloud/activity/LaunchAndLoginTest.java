/*
 * Robolectric tests that drive the app's activities: splash routing on first and later runs, the
 * introduction pager, login validation and failures, exit by pressing back twice, and the update
 * dialog with its download and an install that depends on signatures. Helpers run a splash to its
 * end, fill and submit the login form, wait for a screen's dialog and complete a download. Each
 * test begins with the session marked as version-checked; the update tests clear that mark.
 */
package com.ee.jjcloud.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.ee.jjcloud.Constant;
import com.ee.jjcloud.common.VersionCommon;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.SessionUtil;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** Launch routing, introduction, login and the automatic update check. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

	@Before
	public void setUp() {
		StandIn.use();
		// this run has checked for updates already; the update tests let a new run begin
		SessionUtil.put("isCheckVersion", "isChecked");
	}

	/** Runs the splash screen to its end; gives the screen it opens. */
	static Intent splash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by 1.5 s so that tasks posted up to that delay run
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(splash.isFinishing());
		// Null if the splash started no screen.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Types the account and password, taps login and gives the screen opened on success. */
	static Intent login(final LoginActivity login, String account, String password) throws Exception {
		login.getEdit_Account().setText(account);
		login.getEdit_Pwd().setText(password);
		login.getLoginBtn().performClick();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				// Stops waiting once the screen is finishing or the button reads 立即登录.
				return login.isFinishing() || "立即登录".equals(login.getLoginBtn().getText().toString());
			}
		});
		// Null when the login attempt opened no other screen.
		return shadowOf(login).getNextStartedActivity();
	}

	/** Waits for an alert dialog of the given screen to show. */
	static AlertDialog dialogOf(final Activity screen) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The base-context check picks this screen's dialog rather than one shown by
				// another activity.
				return d != null && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void back(Activity screen) {
		// A full key press is a down followed by an up, so both are sent.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void firstRunShowsTheIntroductionWhosePageFourOpensLogin() {
		Intent intent = splash();
		assertEquals(IntroductActivity.class.getName(), intent.getComponent().getClassName());
		IntroductActivity intro = Robolectric.buildActivity(IntroductActivity.class, intent).setup().get();
		assertEquals(4, intro.viewpager.getAdapter().getCount());
		// With page 2 selected, dot 2 must use point2 and dots 0, 1 and 3 point2_f.
		intro.viewpager.setCurrentItem(2);
		for (int i = 0; i < 4; i++) {
			View dot = intro.getDotBox().getChildAt(i);
			assertEquals(i == 2 ? R.drawable.point2 : R.drawable.point2_f,
					shadowOf(dot.getBackground()).getCreatedFromResId());
		}
		intro.btnStart.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void laterRunsOpenLoginOrWithAStoredUserThePersonalCenter() throws Exception {
		// The first splash uses up the first run, so the second one opens login.
		splash();
		Intent intent = splash();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		intent = login(login, "teacher01", "pass01");
		assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("张明", UserManager.getLoginUserInfo(login).getRealname());
		// With the user stored, a further splash goes straight to the personal centre.
		assertEquals(PersonalCenterActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void loginRejectsEmptyFieldsAndWrongPasswordAndBackTwiceLeaves() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.getLoginBtn().performClick();
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		login.getEdit_Account().setText("teacher01");
		login.getLoginBtn().performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		login(login, "teacher01", "wrong");
		assertEquals("帐号或密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.ifLogin(login));
		// Port 0 binds a free port and closing it leaves nothing listening there; pointing
		// http.proxyPort at it makes the next valid login fail with 登陆失败.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		login(login, "teacher01", "pass01");
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());

		back(login);
		// The first back only warns and leaves the screen open.
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		back(login);
		assertTrue(login.isFinishing());
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (IllegalArgumentException e) {
			// Robolectric hands the exit broadcast that the receiver re-sent to it after it has
			// unregistered (a device drops it), so its second unregister throws
		}
		// lets Exit forget the first press, for later tests in this sandbox
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Completes the screen's latest download and gives its address. */
	private static String downloaded(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		// The id of the queued download is read from the screen's default preferences under
		// downloadUpdateId, or 0 if none.
		long id = PreferenceManager.getDefaultSharedPreferences(screen).getLong("downloadUpdateId", 0);
		DownloadManager.Request request = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE))
				.getRequest(id);
		// Marking it successful and broadcasting completion lets the screen react as it would to a
		// finished download.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(request).getUri().toString();
	}

	@Test
	public void newerVersionIsOfferedOncePerRunAndItsDownloadInstalled() throws Exception {
		// Clears the mark so this run checks the version.
		SessionUtil.put("isCheckVersion", null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog dialog = dialogOf(login);
		assertEquals("忽略", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
		// A second login screen in the same run; the final assertion shows it got no update
		// dialog.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// a package signed otherwise is not installed
		ShadowPackageManager pm = shadowOf(login.getPackageManager());
		// The installed package and the downloaded archive are given different signatures.
		Signature own = new Signature("0a0b");
		pm.getInternalMutablePackageInfo(login.getPackageName()).signatures = new Signature[] { own };
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { new Signature("0c0d") };
		pm.setPackageArchiveInfo(new File(login.getExternalFilesDir(Constant.FILE_SAVE_DIR), "JJCloud_ZJDX.apk").getPath(), archive);
		dialog.getButton(BUTTON_POSITIVE).performClick();
		assertEquals("http://update.example/files/JJCloud_ZJDX.apk", downloaded(login));
		// With differing signatures no install screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());

		// The archive now carries the installed signature, so the next completed download opens
		// the installer.
		archive.signatures = new Signature[] { own };
		VersionCommon.doUpdate(login, "http://update.example/files/JJCloud_ZJDX.apk", Constant.FILE_SAVE_DIR, "JJCloud_ZJDX.apk");
		downloaded(login);
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The latest dialog does not belong to the second screen, so the update was offered once
		// in this run.
		assertNotSame(again, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void versionBelowTheMinimumGetsAForcedUpdate() throws Exception {
		SessionUtil.put("isCheckVersion", null);
		Application app = RuntimeEnvironment.getApplication();
		// The app now reports version 0.9.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		AlertDialog dialog = dialogOf(Robolectric.buildActivity(LoginActivity.class).setup().get());
		// The negative button is hidden, so this update dialog cannot be dismissed with it.
		assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
	}
}
