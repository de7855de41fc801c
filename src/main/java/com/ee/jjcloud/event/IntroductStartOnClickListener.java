/*
 * Click handler that starts LoginActivity through S.AppService, then finishes the activity from
 * getActivity() so back does not return to it.
 */
package com.ee.jjcloud.event;

import android.view.View;

import com.ee.jjcloud.activity.IntroductActivity;
import com.ee.jjcloud.activity.LoginActivity;

import fay.frame.service.S;

/**
 * 引导页第四页的开始按钮：打开登录页并关闭引导页
 */
public class IntroductStartOnClickListener extends BaseEvent<IntroductActivity> implements View.OnClickListener {

	public IntroductStartOnClickListener(IntroductActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		S.AppService.startAcvitity(getActivity(), LoginActivity.class);
		getActivity().finish();
	}
}
