/*
 * Drives AlertCommon's dialogs inside a Robolectric activity. Each test builds a dialog, presses
 * its buttons through click, then checks labels, button visibility, the callbacks and what ends up
 * in a target TextView. A button press leaves work queued on the main looper, so click idles the
 * looper before any assertion reads the result. The picker tests call show() before looking up
 * views by id, because an AlertDialog's content views exist only once it has been shown.
 */
package com.ee.jjcloud.common;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ee.jjcloud.bean.BeanDateHourse;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.michaelnovakjr.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** AlertCommon's alerts, update dialog and pickers. */
@RunWith(RobolectricTestRunner.class)
public class AlertCommonTest {
	/**
	 * Rebuilt for every test in setUp, so no dialog or callback carries over between tests.
	 */
	private Activity activity;
	private AlertCommon alertCommon;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so dialogs built on it can
		// be shown.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		alertCommon = new AlertCommon(activity);
	}

	/**
	 * performClick queues the dialog's handling of the press, and idleMainLooper runs it, so
	 * isShowing and the recorded callbacks reflect the press by the time the caller asserts.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alertsShowTheirButtonsAndCallBack() {
		// With only a title and message, the dialog has a default positive label and a hidden
		// negative button, and pressing positive dismisses it.
		AlertDialog one = alertCommon.alert("t", "m");
		assertEquals("确认", one.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, one.getButton(BUTTON_NEGATIVE).getVisibility());
		click(one, BUTTON_POSITIVE);
		assertFalse(one.isShowing());

		final List<Integer> calls = new ArrayList<Integer>();
		AlertCommon.Callback callback = new AlertCommon.Callback() {
			@Override
			public void callback(Context context, DialogInterface dialog, int which) {
				assertSame(activity, context);
				calls.add(which);
			}
		};
		// Only a negative callback: no positive button.
		AlertDialog two = alertCommon.alert("t", "m", null, null, "no", callback);
		// Passing null for the positive label and callback hides that button.
		assertEquals(View.GONE, two.getButton(BUTTON_POSITIVE).getVisibility());
		click(two, BUTTON_NEGATIVE);

		// Both "" (neutral) and null (negative) as labels are expected to fall back to the default
		// texts checked below, while "yes" is used as given.
		AlertDialog three = alertCommon.alert("t", "m", "yes", callback, "", callback, null, callback);
		assertEquals("yes", three.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals("不确定", three.getButton(BUTTON_NEUTRAL).getText().toString());
		assertEquals("取消", three.getButton(BUTTON_NEGATIVE).getText().toString());
		click(three, BUTTON_POSITIVE);
		click(three, BUTTON_NEUTRAL);
		click(three, BUTTON_NEGATIVE);
		// The first entry comes from dialog two's negative press, and the rest from dialog three
		// in press order, so each button hands its own which constant to the shared callback.
		assertEquals(Arrays.asList(BUTTON_NEGATIVE, BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE), calls);
	}

	@Test
	public void forcedUpdateCanOnlyBeLeftThroughUpdate() {
		// With a null message and forced set to true, the dialog shows the default message and no
		// negative button.
		AlertDialog forced = alertCommon.updateDialog("http://updates.example/a.apk", "/download/", "a.apk", null, true);
		assertEquals("有新版本可以更新.", shadowOf(forced).getMessage().toString());
		assertEquals(View.GONE, forced.getButton(BUTTON_NEGATIVE).getVisibility());
		// The looper is idled before and after the back key's down and up events, so the key is
		// fully handled before isShowing is checked, and a forced dialog must survive it.
		ShadowLooper.idleMainLooper();
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(forced.isShowing());

		// With forced set to false, the message passed in replaces the default and a negative
		// button appears that closes the dialog.
		AlertDialog optional = alertCommon.updateDialog("http://updates.example/a.apk", "/download/", "a.apk", "v2", false);
		assertEquals("v2", shadowOf(optional).getMessage().toString());
		assertEquals("忽略", optional.getButton(BUTTON_NEGATIVE).getText().toString());
		click(optional, BUTTON_NEGATIVE);
		assertFalse(optional.isShowing());
	}

	@Test
	public void datePickersFillTheTarget() {
		TextView target = new TextView(activity);
		AlertDialog date = alertCommon.datePicker(target);
		date.show();
		((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
		// updateDate takes a zero-based month, so month index 2 is written as 03, and day 5 is
		// padded to 05.
		click(date, BUTTON_POSITIVE);
		assertEquals("2024-03-05", target.getText().toString());

		AlertDialog dateTime = alertCommon.dateTimePicker(target);
		dateTime.show();
		((DatePicker) dateTime.findViewById(R.id.date_picker)).updateDate(2024, 10, 25);
		TimePicker time = (TimePicker) dateTime.findViewById(R.id.time_picker);
		time.setCurrentHour(9);
		time.setCurrentMinute(5);
		// Month index 10 becomes 11, and hour 9 and minute 5 are padded to 09:05 after the date
		// and a space.
		click(dateTime, BUTTON_POSITIVE);
		assertEquals("2024-11-25 09:05", target.getText().toString());
	}

	/**
	 * Sets the date and the begin and end hours on the dialog's pickers, then confirms with the
	 * positive button.
	 */
	private void dateHours(TextView target, int begin, int end) {
		AlertDialog dialog = alertCommon.dateHoursPicker(target);
		dialog.show();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
		((NumberPicker) dialog.findViewById(R.id.beginTime)).setCurrent(begin);
		((NumberPicker) dialog.findViewById(R.id.endTime)).setCurrent(end);
		click(dialog, BUTTON_POSITIVE);
	}

	@Test
	public void dateHoursPickerFillsTextAndTagUnlessStartIsLater() {
		TextView target = new TextView(activity);
		// A begin hour after the end hour only raises a toast, and the target keeps its empty
		// text.
		dateHours(target, 15, 14);
		assertEquals("起始时间不得晚于结束时间.", ShadowToast.getTextOfLatestToast());
		assertEquals("", target.getText().toString());

		// The text joins the date, the begin hour padded to two digits and the end hour, and the
		// tag holds the same three parts as separate strings.
		dateHours(target, 8, 14);
		assertEquals("2024-03-05 08 至 14", target.getText().toString());
		BeanDateHourse tag = (BeanDateHourse) target.getTag();
		assertEquals("2024-03-05", tag.getDate());
		assertEquals("08", tag.getBeginHour());
		assertEquals("14", tag.getEndHour());
	}
}
