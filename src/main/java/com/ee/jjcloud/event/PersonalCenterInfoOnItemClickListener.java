/*
 * Opens the bulletin detail screen for a tapped row: the adapter item is cast to BeanBulletin, and
 * its id is sent to PersonalCenterDetailActivity as the "BUL_ID" extra.
 */
package com.ee.jjcloud.event;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.activity.PersonalCenterDetailActivity;
import com.ee.jjcloud.bean.BeanBulletin;

public class PersonalCenterInfoOnItemClickListener implements
		AdapterView.OnItemClickListener {
	PersonalCenterActivity activity;

	public PersonalCenterInfoOnItemClickListener(
			PersonalCenterActivity activity) {
		setActivity(activity);
	}

	public PersonalCenterActivity getActivity() {
		return activity;
	}

	public void setActivity(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The cast expects every adapter item to be a BeanBulletin; a null item skips the launch,
		// while an item of another type throws ClassCastException.
		BeanBulletin _bean = (BeanBulletin) adapterView.getAdapter()
				.getItem(position);
		if (_bean != null) {
			Intent _intent = new Intent(getActivity(),
					PersonalCenterDetailActivity.class);
			_intent.putExtra("BUL_ID", _bean.getBulId());
			getActivity().startActivity(_intent);
		}
	}
}
