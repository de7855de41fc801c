/*
 * Base for listeners bound to one activity of type T, which the constructor sets and getActivity
 * returns.
 */
package com.ee.jjcloud.event;

import com.ee.jjcloud.common.CommonBaseActivity;

public abstract class BaseEvent<T extends CommonBaseActivity> {
	protected T activity;

	public T getActivity() {
		return activity;
	}

	public void setActivity(T activity) {
		this.activity = activity;
	}

	public BaseEvent(T activity) {
		setActivity(activity);
	}

}
