/*
 * Keeps the personal-center activity told which advertisement page its ViewPager shows: each page
 * selection passes the new index to setCurAd, and the scroll callbacks do nothing.
 */
package com.ee.jjcloud.event;

import android.support.v4.view.ViewPager;

import com.ee.jjcloud.activity.PersonalCenterActivity;

public class AdOnPageChangeListener implements ViewPager.OnPageChangeListener {
	PersonalCenterActivity activity;

	public AdOnPageChangeListener(PersonalCenterActivity activity) {
		setActivity(activity);
	}

	public PersonalCenterActivity getActivity() {
		return activity;
	}

	public void setActivity(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int positon, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int positon) {
		// The activity must already be set, since it is read here on every selection.
		getActivity().setCurAd(positon);
	}
}
