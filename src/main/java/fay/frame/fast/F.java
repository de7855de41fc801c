/*
 * Framework entry object built from an activity, a context, a root view, or an activity with a
 * root, each passed straight to AbstractAquery; it also defines cache durations in milliseconds.
 */
package fay.frame.fast;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * F => Fast 快速对象，EAray框架的总入口，为开发提供常用一站式服务
 * 
 *
 */
public class F extends AbstractAquery<F> {

	/**
	 * Negative, unlike the millisecond durations below, where 3,600,000 is one hour and 86,400,000
	 * is 24 hours.
	 */
	public static final long CACHE_TIME_UPDATA = -1;
	/* 默认缓存时间 */
	public static final long CACHE_TIME_DEFALUT = 3600000L;
	/* 一小时缓存 */
	public static final long CACHE_TIME_1H = 3600000L;
	/* 三小时缓存 */
	public static final long CACHE_TIME_3H = 10800000L;
	/* 12小时缓存 */
	public static final long CACHE_TIME_12H = 43200000L;
	/* 24小时缓存 */
	public static final long CACHE_TIME_24H = 86400000L;
	/* 半小时缓存 */
	public static final long CACHE_TIME_30M = 1800000L;

	public F(Activity act) {
		super(act);
	}

	public F(Context ctx) {
		super(ctx);
	}

	public F(View rootView) {
		super(rootView);
	}

	public F(Activity act, View root) {
		super(act, root);
	}
}
