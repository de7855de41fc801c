/*
 * Checks small helpers. BitmapUtil scales a bitmap to a target width while keeping the aspect
 * ratio, and it writes a bitmap to a file, giving null when that fails. DateUtils parses and
 * formats text, and the test checks both its null handling and that threads using different
 * patterns do not mix results. BaseManager's JSON getters give an empty string or null for a
 * missing or wrongly typed key.
 */
package com.ee.jjcloud.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.ee.utils.BitmapUtil;
import com.ee.utils.DateUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BitmapUtil, DateUtils and BaseManager's JSON helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void bitmapZoomAndSave() {
		Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Width 200 scaled to 50 is a factor of 0.25, so height 100 becomes 25.
		Bitmap z = BitmapUtil.zoomImage(bmp, 50);
		assertEquals(50, z.getWidth());
		assertEquals(25, z.getHeight());
		// A target width of 1 gives back the same bitmap instance.
		assertSame(bmp, BitmapUtil.zoomImage(bmp, 1));
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
		assertSame(f, BitmapUtil.saveFile(bmp, f));
		assertTrue(f.length() > 0);
		// A path under a regular file cannot be written, and saveFile returns null instead of
		// throwing.
		assertNull(BitmapUtil.saveFile(bmp, new File(f, "missing/b.jpg")));
	}

	@Test
	public void dateParseThenFormatWithOtherPattern() {
		assertEquals("2015/03/04 05", DateUtils.format(DateUtils.parse("2015-03-04 05:06", "yyyy-MM-dd HH:mm"), "yyyy/MM/dd HH"));
		// Text that does not fit the pattern parses to null, and a null date formats as an empty
		// string.
		assertNull(DateUtils.parse("2015", "yyyy-MM-dd"));
		assertEquals("", DateUtils.format(null, "yyyy"));
	}

	/** Two threads formatting with their own patterns each get their own result. */
	@Test
	public void dateFormatFromTwoThreads() throws Exception {
		// Both threads format the same date, so any difference in the main thread's result can
		// only come from the other thread's pattern.
		final Date date = new Date(1400000000000L);
		final String expected = DateUtils.format(date, "yyyy");
		final boolean[] wrong = new boolean[1];
		Thread other = new Thread() {
			public void run() {
				for (int i = 0; i < 20000; i++) {
					DateUtils.format(date, "HH:mm:ss.SSS dd/MM");
				}
			}
		};
		other.start();
		// The loop stops once the other thread ends, so the checks happen while both threads are
		// formatting.
		for (int i = 0; i < 20000 && other.isAlive(); i++) {
			wrong[0] |= !expected.equals(DateUtils.format(date, "yyyy"));
		}
		other.join();
		assertFalse(wrong[0]);
	}

	@Test
	public void jsonHelpers() throws Exception {
		BaseManager m = new BaseManager();
		JSONObject json = new JSONObject("{\"A\":\"x\",\"L\":[1,2],\"O\":{\"B\":\"y\"}}");
		assertEquals("x", m.getJsonValue(json, "A"));
		// A missing key gives an empty string rather than null.
		assertEquals("", m.getJsonValue(json, "Z"));
		assertEquals(2, m.getJsonArray(json, "L").length());
		// A key that holds a string gives null when read as an array.
		assertNull(m.getJsonArray(json, "A"));
		assertEquals("y", m.getJsonValue(m.getJsonObject(json, "O"), "B"));
		assertNull(m.getJsonObject(json, "Z"));
	}
}
