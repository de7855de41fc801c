/*
 * Tracks the activity most recently created or resumed in a static field; onResume sets it again,
 * so returning to an earlier screen makes that screen current.
 */
package fay.frame;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity的基类，记录当前显示的界面，供 F.id(int) 查找控件
 */
public class BaseActivity extends Activity {

	/* 当前显示的界面 */
	private static Activity current;

	public static Activity getCurrent() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}
}
