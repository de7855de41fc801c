/*
 * Starts from an empty page list and appends each page view through add, so the parent adapter
 * pages whatever has been added.
 */
package com.ee.jjcloud.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 引导页适配器：每个add进来的View是一页
 */
public class IntroductViewpagerAdapter extends ViewPagerAdapter {
	public IntroductViewpagerAdapter() {
		super(new ArrayList<View>());
	}

	public void add(View view) {
		views.add(view);
	}
}
