package fay.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import com.ee.jjcloud.activity.LoginActivity;
import com.ee.jjcloud.bean.BeanPerson;
import com.ee.jjcloud.util.UserManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/**
 * U through its callers: the wait dialog of UserManager.update and View_click on the login
 * button. The select dialog is tested with S.NetworkService (SServicesTest), Slid with
 * CommonBaseActivityEx (CommonBaseActivityExTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UTest {

	@Test
	public void waitDialogShowsWhileUpdating() throws Exception {
		StandIn.use();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		BeanPerson p = new BeanPerson();
		p.setUserId("U1001");
		// A one-slot array lets the anonymous callback hand its message back to the test.
		final String[] message = new String[1];
		UserManager.update(act, p, new UserManager.Callback<BeanPerson>() {
			@Override
			public void callback(Context context, String msg, BeanPerson result) {
				message[0] = msg;
			}
		});
		// The dialog is read right after update returns, while the request is still pending.
		final ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals("努力提交中...", shadowOf(wait).getMessage());
		// Results come back on the main looper, so await keeps idling it until the callback has
		// stored a message.
		StandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return message[0] != null;
			}
		});
		assertEquals("操作完成", message[0]);
		// By the time the callback has run, the dialog has been dismissed.
		assertFalse(wait.isShowing());
	}

	@Test
	public void loginButtonDimsWhilePressedAndStillClicks() {
		StandIn.use();
		LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Button btn = act.getLoginBtn();
		// ACTION_DOWN halves the alpha, and ACTION_UP restores it to 1.
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0.5f, btn.getAlpha(), 0);
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(1f, btn.getAlpha(), 0);
		// Idling runs the click that follows UP; with empty fields the login stops at its first
		// check and shows the expected toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
	}
}
