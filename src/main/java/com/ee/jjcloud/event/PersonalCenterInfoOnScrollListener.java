/*
 * Drives paging of the personal-center info list. onScroll records the last visible position in
 * the activity's visibleLastIndex. When scrolling stops with that position one past the adapter's
 * last item, loadInfoData is called.
 */
package com.ee.jjcloud.event;

import android.widget.AbsListView;

import com.ee.jjcloud.activity.PersonalCenterActivity;

public class PersonalCenterInfoOnScrollListener implements AbsListView.OnScrollListener {
	PersonalCenterActivity activity;

	public PersonalCenterInfoOnScrollListener(PersonalCenterActivity activity) {
		setActivity(activity);
	}

	public PersonalCenterActivity getActivity() {
		return activity;
	}

	public void setActivity(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		getActivity().visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = getActivity().getPersonalCenterInfoListAdapter()
				.getCount() - 1;
		// lastIndex equals the adapter count: with 10 items it is 10, so loading starts only when
		// position 10, one past the last item, is visible.
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& getActivity().visibleLastIndex == lastIndex) {
			getActivity().loadInfoData();
		}
	}
}
