/*
 * Syncs the personal-center header with the selected page: page 1 shows the search control and any
 * other page hides it. Each tab's underline and label are then recolored so the selected index
 * stands out.
 */
package com.ee.jjcloud.event;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ee.jjcloud.activity.PersonalCenterActivity;

public class PersonalCenterOnPageChangeListener implements ViewPager.OnPageChangeListener {
	PersonalCenterActivity activity;

	public PersonalCenterOnPageChangeListener(PersonalCenterActivity activity) {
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
		if (positon == 1) {
			getActivity().showSearch();
		} else {
			getActivity().hideSearch();
		}

		LinearLayout _container = getActivity().getTabLineContaienr();
		// Underlines and labels are matched by index, so the text container needs at least as many
		// children as the line container, each one a TextView.
		for (int i = 0; i < _container.getChildCount(); i++) {
			if (i == positon) {
				// The selected tab gets #004183 for both underline and text; the others get a
				// #DdDdDd underline and #666666 text.
				_container.getChildAt(i)
						.setBackgroundColor(Color.parseColor("#004183"));
				((TextView) getActivity().getTabTextContaienr().getChildAt(i)).setTextColor(Color.parseColor("#004183"));
			} else {
				_container.getChildAt(i)
						.setBackgroundColor(Color.parseColor("#DdDdDd"));
				((TextView) getActivity().getTabTextContaienr().getChildAt(i)).setTextColor(Color.parseColor("#666666"));
			}
		}
	}
}
