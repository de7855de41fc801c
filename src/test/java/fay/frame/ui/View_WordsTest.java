/*
 * Tests View_Words: a tap on a word shows that word's dictionary entry, nextString highlights the
 * next sentence piece in yellow, and patchSentence colours red the words of that piece that the
 * patch matches, scored by getPatchCorrect. Every view goes through show, which puts it on an
 * activity and advances the clock so the first tap is accepted. The yellow and red helpers read
 * the outcome back from the ForegroundColorSpans on the text.
 */
package fay.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** View_Words with the dictionary that the application sets in A. */
@RunWith(RobolectricTestRunner.class)
public class View_WordsTest {

	/**
	 * Sets the view as the activity's content, then moves the main looper clock 2 s ahead, past
	 * the one-second window measured from time 0.
	 */
	private static View_Words show(View_Words v) {
		((Activity) v.getContext()).setContentView(v);
		// a tap within a second of the last (at time 0) is ignored
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return v;
	}

	/** Made as the README shows: the view first, then its text. */
	private static View_Words show(String text) {
		View_Words v = new View_Words(Robolectric.buildActivity(Activity.class).setup().get());
		v.setText(text);
		return show(v);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappedWordShowsItsEntry() {
		// Native graphics give real glyph widths, so layout positions line up with the characters
		// drawn.
		String text = "Good morning teacher, we study English at school. Time to go home.";
		View_Words v = show(text);
		// a tap just inside the drawn "o" that ends "go", the word "home" a few pixels to its right
		Layout layout = v.getLayout();
		// The offset is the last letter of go; getPrimaryHorizontal gives its left edge, and 1 px
		// further lands inside that glyph, at the vertical middle of its line and shifted by the
		// view's padding.
		int at = text.indexOf("o home");
		int line = layout.getLineForOffset(at);
		float x = v.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1;
		float y = v.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2;
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The entry is shown as a custom toast view, and each field ends with the word, phonetic
		// or explanation after a label.
		View entry = ShadowToast.getLatestToast().getView();
		assertTrue(((TextView) entry.findViewById(R.id.word)).getText().toString().endsWith(": go"));
		assertTrue(((TextView) entry.findViewById(R.id.phonetic)).getText().toString().endsWith(": ɡəʊ"));
		assertTrue(((TextView) entry.findViewById(R.id.explain)).getText().toString().endsWith(":  v. 去，走"));
	}

	@Test
	public void nextStringHighlightsTheSentencesOfTheTextShown() {
		// texts given after the view is made, each highlighted from its first sentence
		View_Words v = show("Hi, you.");
		// Each nextString moves the yellow span to the next piece, with commas splitting pieces
		// too; setText restarts from the first piece.
		v.nextString();
		assertEquals("Hi", yellow(v));
		v.setText("Good morning teacher, we study English at school.");
		v.nextString();
		assertEquals("Good morning teacher", yellow(v));
		v.nextString();
		// The piece after a comma keeps its leading space and drops the full stop.
		assertEquals(" we study English at school", yellow(v));
		// a text from the layout alone
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// A text given only through the android:text attribute is split and highlighted the same
		// way.
		v = show(new View_Words(act, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "I go home, you read.").build()));
		v.nextString();
		assertEquals("I go home", yellow(v));
	}

	@Test
	public void patchColoursMatchedWordsOfTheSentence() {
		View_Words v = show("I go home, you read.");
		v.nextString();
		v.patchSentence("we go homes");
		assertEquals("go|home|", red(v));
		v.nextString();
		v.patchSentence("you read");
		// Red spans from earlier pieces stay when a later piece is patched.
		assertEquals("go|home|you|read|", red(v));
	}

	@Test
	public void repeatedSentenceIsPatchedInPlaceAndScored() {
		// The piece go occurs twice; after two nextString calls the second one is highlighted.
		View_Words v = show("I go, go.");
		v.nextString();
		v.nextString();
		v.patchSentence("go");
		assertEquals("go|", red(v));
		Spanned text = v.getText();
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			if (s.getForegroundColor() == Color.RED) {
				// The red span starts at offset 6, the second go, so the patch applies to the
				// highlighted occurrence and not to the first match in the text.
				assertEquals(6, text.getSpanStart(s));
			}
		}
		// The score is 1/9 here, and it resets to 0 once the text is replaced.
		assertEquals(1 / 9.0, v.getPatchCorrect(), 1e-9);
		v.setText("");
		assertEquals(0, v.getPatchCorrect(), 0);
	}

	/** The text of the last yellow span: the highlighted sentence. */
	private static String yellow(View_Words v) {
		Spanned text = v.getText();
		String yellow = null;
		for (ForegroundColorSpan s : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			if (s.getForegroundColor() == Color.YELLOW) {
				yellow = text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString();
			}
		}
		return yellow;
	}

	/**
	 * Joins the text of every red span in span order, each followed by a bar, so an empty string
	 * means nothing is red.
	 */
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
