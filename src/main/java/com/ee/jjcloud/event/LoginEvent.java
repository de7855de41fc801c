/*
 * Handles the login button: DoLoginOnClickListener reads the account and password from the login
 * activity, shows an in-progress label and calls UserManager.login with a callback. On a logged-in
 * result the callback closes the login screen and opens the personal center; otherwise it shows
 * the message as a toast and restores the button label.
 */
package com.ee.jjcloud.event;

import android.content.Context;
import android.view.View;

import com.ee.jjcloud.activity.LoginActivity;
import com.ee.jjcloud.activity.PersonalCenterActivity;
import com.ee.jjcloud.bean.BeanPerson;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.util.UserManager;

import fay.frame.service.S;

public class LoginEvent {

	public static class DoLoginOnClickListener implements View.OnClickListener {
		private LoginActivity activity;

		public DoLoginOnClickListener(LoginActivity activity) {
			setActivity(activity);
		}

		public LoginActivity getActivity() {
			return activity;
		}

		public void setActivity(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			getActivity().getLoginBtn().setText("登陆中....");
			String _userCode = getActivity().getEdit_Account().getText()
					.toString();
			String _password = getActivity().getEdit_Pwd().getText().toString();
			UserManager.Callback<BeanPerson> _callback = new UserManager.Callback<BeanPerson>() {
				@Override
				public void callback(Context context, String message,
						BeanPerson result) {
					// A null result counts as a failure, the same as a result whose isLogin is
					// false.
					if (result != null && result.isLogin()) {
						getActivity().finish();
						S.AppService.startAcvitity(getActivity(), PersonalCenterActivity.class);
					} else {
						ToastCommon.showToast(getActivity(), message);
						// The label is reset only on failure; on success the activity finishes.
						getActivity().getLoginBtn().setText("立即登录");
					}
				}
			};
			UserManager.login(getActivity(), _userCode, _password, _callback);
		}
	}
}
