/*
 * Opens WebActivity for an advertisement banner: each listener holds the activity and one ad URL
 * given at construction, and a click starts WebActivity carrying that URL.
 */
package com.ee.jjcloud.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.activity.WebActivity;

public class BannerOnClickListener implements View.OnClickListener {
	private PersonalCenterActivity activity;
	private String adUrl;

	public BannerOnClickListener(PersonalCenterActivity activity, String adUrl) {
		setActivity(activity);
		setAdUrl(adUrl);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		// The URL travels under the key "ad"; a null adUrl is passed on as it is.
		intent.putExtra("ad", getAdUrl());
		getActivity().startActivity(intent);
	}

}
