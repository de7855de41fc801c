/*
 * Updates the page-indicator dots of the introduction activity: when a page is selected, it walks
 * the dot container's children, giving the child at the selected index the point2 background and
 * every other child point2_f.
 */
package com.ee.jjcloud.event;

import android.support.v4.view.ViewPager;

import com.ee.jjcloud.activity.IntroductActivity;
import com.ee.jjcloud.zjdx.tsgc.R;

public class IntroductOnPageChangeListener implements ViewPager.OnPageChangeListener {
	IntroductActivity activity;

	public IntroductActivity getActivity() {
		return activity;
	}

	public void setActivity(IntroductActivity activity) {
		this.activity = activity;
	}

	public IntroductOnPageChangeListener(IntroductActivity activity) {
		setActivity(activity);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Dot i stands for page i; if there are fewer dots than pages, no dot is lit for the extra
		// pages.
		for (int i = 0; i < getActivity().getDotBox().getChildCount(); i++) {
			if (i == position) {
				getActivity().getDotBox().getChildAt(i)
						.setBackgroundResource(R.drawable.point2);
			} else {
				getActivity().getDotBox().getChildAt(i)
						.setBackgroundResource(R.drawable.point2_f);
			}
		}
	}
}
