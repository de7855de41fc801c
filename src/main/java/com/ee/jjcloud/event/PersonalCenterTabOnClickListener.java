/*
 * Switches the personal-center ViewPager to a fixed page when a tab is clicked; each listener
 * holds its own page index.
 */
package com.ee.jjcloud.event;

import android.view.View;

import com.ee.jjcloud.activity.PersonalCenterActivity;

public class PersonalCenterTabOnClickListener implements View.OnClickListener {
	PersonalCenterActivity activity;
	int index = 0;

	public PersonalCenterTabOnClickListener(int index,
			PersonalCenterActivity activity) {
		setIndex(index);
		setActivity(activity);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public PersonalCenterActivity getActivity() {
		return activity;
	}

	public void setActivity(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Indexes below 0 or at or past the adapter's page count are ignored; with 3 pages, only
		// indexes 0 to 2 move the pager.
		if (index > -1
				&& index < getActivity().getViewpager().getAdapter().getCount()) {
			getActivity().getViewpager().setCurrentItem(index);
		}
	}
}
