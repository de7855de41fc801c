// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
// here serves. It holds only the members this app calls (CommonBaseActivity.initMenu): a left menu
// behind the screen's content, opened and closed by toggle(). Touch modes and fade are accepted as
// given; the menu is not dragged, and a tap on the content showing beside it closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private FrameLayout behind;
	private FrameLayout above;
	private int behindOffset;
	private boolean open;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The mode is ignored and the menu always sits on the left; the library also has right and
	 * both-side modes.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setFadeDegree(float degree) {
	}

	/** Width of the content left showing beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		behind.requestLayout();
	}

	/** Moves the activity's content above the menu and makes this view the activity's content. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		above.addView(content);
		contentParent.addView(this);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/** Opens the menu, moving the content aside, or closes it again. */
	public void toggle() {
		open = !open;
		behind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		// The content moves aside at once, where the library's toggle() scrolls it with an
		// animation.
		above.setTranslationX(open ? getWidth() - behindOffset : 0);
		if (open && onOpenedListener != null)
			onOpenedListener.onOpened();
	}

	/** A tap on the content left showing beside the open menu closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (open && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - behindOffset) {
			toggle();
			return true;
		}
		return false;
	}
}
