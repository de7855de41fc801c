/*
 * Static UI helpers: a dialog factory bound to a context, a touch listener that dims a view while
 * it is pressed, and a horizontal swipe listener that shifts a layout. Both listeners return
 * false, so the view's own touch and click handling still runs.
 */
package fay.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ee.jjcloud.Constant;

/**
 * 对常用界面操作的封装 (u=ui)
 */
public final class U {

	public static Dialog Dialog(Context context) {
		return new Dialog(context);
	}

	/**
	 * 对话框
	 */
	public static class Dialog {
		private Context context;

		public Dialog(Context context) {
			this.context = context;
		}

		/**
		 * 显示等待对话框
		 */
		public ProgressDialog showWait() {
			// Shown at once; the caller keeps the returned dialog to dismiss it.
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.show();
			return dialog;
		}

		/**
		 * 显示两个按钮的选择对话框
		 */
		public AlertDialog showSelect(String title, String message, String positive, String negative,
				DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
			return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(positive, positiveListener)
					.setNegativeButton(negative, negativeListener).show();
		}
	}

	/**
	 * 点击效果：按下时半透明，抬起或取消时恢复，不影响点击事件
	 */
	public static void View_click(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MOVE leaves alpha unchanged, so a finger dragged off the view keeps it
				// dimmed until up or cancel.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}

	/**
	 * 侧滑：在scrollView上向右划过Constant.SLID_COUNT以上时，id对应的布局右移SLID_COUNT，向左划过时移回
	 */
	public static void Slid(Activity activity, int id, ScrollView scrollView) {
		final View layout = activity.findViewById(id);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Per-listener state: the x of the last down, compared on up.
			private float downX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only the distance between down and up counts; a swipe no longer than
					// SLID_COUNT in either direction leaves the layout where it is.
					if (event.getX() - downX > Constant.SLID_COUNT) {
						// A negative scroll x moves the layout's content right by SLID_COUNT
						// pixels; scrollTo sets an absolute position, so a repeated swipe does not
						// move it further.
						layout.scrollTo(-Constant.SLID_COUNT, 0);
					} else if (downX - event.getX() > Constant.SLID_COUNT) {
						layout.scrollTo(0, 0);
					}
				}
				return false;
			}
		});
	}
}
