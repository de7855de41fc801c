/*
 * Runs the introduction pager: four page layouts are inflated and handed to an
 * IntroductViewpagerAdapter in display order, and the ViewPager is wired to a page-change listener
 * that receives this activity. The fourth page carries the start button, whose click listener also
 * receives this activity. The listener classes reach the dot indicator container through
 * getDotBox.
 */
package com.ee.jjcloud.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ee.jjcloud.adapter.IntroductViewpagerAdapter;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.event.IntroductOnPageChangeListener;
import com.ee.jjcloud.event.IntroductStartOnClickListener;
import com.ee.jjcloud.zjdx.tsgc.R;

public class IntroductActivity extends CommonBaseActivity {
	
	ViewPager viewpager;
	
	LinearLayout dotBox;
	
	LinearLayout linearLayout_01;
	LinearLayout linearLayout_02;
	LinearLayout linearLayout_03;
	LinearLayout linearLayout_04;
	
	TextView btnStart;
	
	/**
	 * Public because the view lookups stay inside this class; the page-change listener is built
	 * with this activity and can reach the dot container only through this getter.
	 */
	public LinearLayout getDotBox() {
		return dotBox;
	}

	private void initView(){
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		dotBox = (LinearLayout)findViewById(R.id.dotBox);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent, so the root layout_ attributes of each page are not applied
		// here; the ViewPager gives the page its own layout parameters when it adds it.
		linearLayout_01 = (LinearLayout)inflater.inflate(R.layout.layout_pager_01, null);
		linearLayout_02 = (LinearLayout)inflater.inflate(R.layout.layout_pager_02, null);
		linearLayout_03 = (LinearLayout)inflater.inflate(R.layout.layout_pager_03, null);
		linearLayout_04 = (LinearLayout)inflater.inflate(R.layout.layout_pager_04, null);
		
		// Pages appear in the order they are added, so linearLayout_04 is the last page and the
		// only one holding btnStart.
		IntroductViewpagerAdapter _adapter = new IntroductViewpagerAdapter();
		_adapter.add(linearLayout_01);
		_adapter.add(linearLayout_02);
		_adapter.add(linearLayout_03);
		_adapter.add(linearLayout_04);
				
		viewpager.setAdapter(_adapter);
		viewpager.setOnPageChangeListener(new IntroductOnPageChangeListener(this));
		
		// Looked up inside the fourth page rather than through the activity, because that page is
		// not attached to the activity's view tree yet and an activity-level findViewById would
		// return null.
		btnStart = (TextView)linearLayout_04.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new IntroductStartOnClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		
		// Must run after setContentView, since initView finds viewpager and dotBox in that layout.
		initView();
	}

}
