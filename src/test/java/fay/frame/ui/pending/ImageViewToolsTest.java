/*
 * Checks ImageViewTools.setStateDrawable: with no image it leaves the view unchanged, and with an
 * image it sets a 4 px padding and a StateListDrawable background whose pressed item has the
 * image's size, with no item in the default state.
 */
package fay.frame.ui.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pressed-state background made from an ImageView's image. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewToolsTest {

	@Test
	public void pressedStateGetsTheImageShape() {
		ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
		ImageViewTools.setStateDrawable(iv);
		// Without a drawable neither a background nor padding is set.
		assertNull(iv.getBackground());
		assertEquals(0, iv.getPaddingLeft());

		iv.setImageBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		ImageViewTools.setStateDrawable(iv);
		assertEquals(4, iv.getPaddingTop());
		StateListDrawable states = (StateListDrawable) iv.getBackground();
		// Setting the pressed state selects the image-sized item; an empty state set then matches
		// none.
		states.setState(new int[] { android.R.attr.state_pressed });
		Drawable pressed = states.getCurrent();
		assertEquals(20, pressed.getIntrinsicWidth());
		assertEquals(10, pressed.getIntrinsicHeight());
		states.setState(new int[0]);
		assertNull(states.getCurrent());
	}
}
