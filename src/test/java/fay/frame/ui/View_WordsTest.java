package fay.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import coco.lib.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** JOBS.md 23: View_Words with the dictionary that the application sets in A. */
@RunWith(RobolectricTestRunner.class)
public class View_WordsTest {

	private static View_Words show(String text) {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// text from the layout, as the view splits it into sentences when it is made
		View_Words v = new View_Words(act, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, text).build());
		v.setText(text);
		act.setContentView(v);
		// a tap within a second of the last (at time 0) is ignored
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return v;
	}

	@Test
	public void tappedWordShowsItsEntry() {
		View_Words v = show("Hello, we go home.");
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
		View entry = ShadowToast.getLatestToast().getView();
		assertTrue(((TextView) entry.findViewById(R.id.word)).getText().toString().endsWith(": Hello"));
		assertTrue(((TextView) entry.findViewById(R.id.phonetic)).getText().toString().endsWith(": həˈləʊ"));
		assertTrue(((TextView) entry.findViewById(R.id.explain)).getText().toString().endsWith(":  int. 你好"));
	}

	@Test
	public void patchColoursMatchedWordsOfTheSentence() {
		View_Words v = show("I go home, you read.");
		v.nextString();
		v.patchSentence("we go homes");
		assertEquals("go|home|", red(v));
		v.nextString();
		v.patchSentence("you read");
		assertEquals("go|home|you|read|", red(v));
	}

	private static String red(View_Words v) {
		Spanned text = v.getText();
		StringBuilder red = new StringBuilder();
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			if (s.getForegroundColor() == Color.RED) {
				red.append(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s))).append('|');
			}
		}
		return red.toString();
	}
}
