// Stand-in for GifView of com.ant.liao, which no registry here serves. It holds only the members
// this app calls (the loading layout and LoadingCommon): it shows the GIF's first frame at once.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a still picture; the library's GifView plays the GIF's frames.
 */
public class GifView extends ImageView {

	public enum GifImageType {
		COVER
	}

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	/** The first frame is shown as soon as it is set, whatever the type. */
	public void setGifImageType(GifImageType type) {
	}
}
