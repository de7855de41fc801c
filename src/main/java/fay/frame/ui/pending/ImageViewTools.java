/*
 * Gives an ImageView a pressed-state background shaped like its image. The image's alpha mask is
 * drawn in one colour, cyan by default, into a new bitmap, which becomes the pressed entry of a
 * StateListDrawable. Padding, 4 by default, leaves that silhouette visible around the image.
 */
package fay.frame.ui.pending;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class ImageViewTools {
	public static void setStateDrawable(ImageView iv) {
		setStateDrawable(iv, 4);
	}

	public static void setStateDrawable(ImageView iv, int padding) {
		setStateDrawable(iv, padding, Color.CYAN);
	}

	public static void setStateDrawable(ImageView iv, int padding, int color) {
		BitmapDrawable bitmapDrawable = null;

		if (iv.getDrawable() != null) {
			// Any drawable other than a BitmapDrawable makes this cast throw ClassCastException,
			// and with no drawable the view is left unchanged.
			bitmapDrawable = (BitmapDrawable) iv.getDrawable();

		}
		if (bitmapDrawable != null) {

			Paint paint = new Paint();
			paint.setColor(color);

			// 用图片的 alpha 轮廓绘制按下状态的背景
			Bitmap srcImage = bitmapDrawable.getBitmap();
			Bitmap bm = Bitmap
					.createBitmap(bitmapDrawable.getIntrinsicWidth(),
							bitmapDrawable.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			canvas.drawBitmap(srcImage.extractAlpha(), 0, 0, paint);

			BitmapDrawable bd = new BitmapDrawable(bm);

			StateListDrawable stateListDrawable = new StateListDrawable();
			// Only the pressed state gets a drawable, so the view shows no background at other
			// times.
			stateListDrawable.addState(
					new int[] { android.R.attr.state_pressed }, bd);

			iv.setPadding(padding, padding, padding, padding);
			iv.setBackgroundDrawable(stateListDrawable);
		}
	}
}
