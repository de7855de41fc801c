/*
 * Builds Android alert dialogs for the Activity it holds. It covers an app-update prompt, general
 * alerts whose buttons call back with that Activity, and date or hour pickers that write formatted
 * text into a TextView. Each button listener is an OnBtnClickListener that keeps its own Activity
 * reference, and alert callbacks receive that reference as their Context. updateDialog and the
 * alert methods show the dialog before returning it. The three picker methods only create the
 * dialog, so the caller must call show() on it.
 */
package com.ee.jjcloud.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ee.jjcloud.bean.BeanDateHourse;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;
import com.michaelnovakjr.numberpicker.NumberPicker;

import java.util.Calendar;

public class AlertCommon {
	/**
	 * Every builder, inflater and listener reads this Activity when a dialog is built, so changing
	 * it affects only dialogs built afterwards.
	 */
	Activity activity;

	public AlertCommon(Activity activity) {
		setActivity(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Implementations receive the Activity held by the clicked button's listener, the dialog, and
	 * the DialogInterface button constant passed in which.
	 */
	public static interface Callback {
		void callback(Context context, DialogInterface dialog, int which);
	}

	/**
	 * A non-static inner class, so it can only be created through an AlertCommon instance. It
	 * stores the Activity passed at construction, and onClick bodies read that copy through
	 * getActivity().
	 */
	public abstract class OnBtnClickListener implements
			android.content.DialogInterface.OnClickListener {
		private Activity activity;

		public OnBtnClickListener(Activity activity) {
			setActivity(activity);
		}

		@Override
		public abstract void onClick(DialogInterface dialog, int which);

		public Activity getActivity() {
			return activity;
		}

		public void setActivity(Activity activity) {
			this.activity = activity;
		}

	}

	/**
	 * Shows the dialog at once. An empty message falls back to the default text. When mustUpdate
	 * is false, a negative button cancels the dialog. When it is true, there is no negative button
	 * and the back key is swallowed, so the update button is the only way out.
	 */
	public AlertDialog updateDialog(final String apkUrl,final String savePath, final String fileName,
			String message, boolean mustUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle("应用有新的版本.");
		builder.setMessage(StringUtil.isNotEmpty(message) ? message
				: "有新版本可以更新.");
		builder.setPositiveButton("马上更新", new OnBtnClickListener(getActivity()) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hands the download URL, save path and file name to VersionCommon with the
				// listener's Activity, then closes the prompt.
				VersionCommon.doUpdate(this.getActivity(), apkUrl, savePath,fileName);
                dialog.dismiss();
			}
		});
		if (!mustUpdate)
			builder.setNegativeButton("忽略", new OnBtnClickListener(activity) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		else {
			// 强制更新时屏蔽返回键
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning true consumes the back key so it cannot cancel the dialog;
					// returning false for every other key keeps normal handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						return true;
					}
					return false;
				}
			});
		}
		AlertDialog alert = builder.create();
		// Applies in both modes, so a tap outside the dialog never dismisses the update prompt.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		return alert;
	}

	/**
	 * Each label falls back to a default when empty. If both callbacks are null, the dialog gets a
	 * single default confirm button that just dismisses. For example, alert(title, message) takes
	 * that path. If only negativeCallback is given, the dialog has a negative button and no
	 * positive one.
	 */
	public AlertDialog alert(String title, String message,String positiveButtonText,
			AlertCommon.Callback positiveCallback, String negativeButtonText,
			AlertCommon.Callback negativeCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		if (positiveCallback == null && negativeCallback == null) {
			builder.setPositiveButton("确认", new OnBtnClickListener(
					this.getActivity()) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		if (null != positiveCallback) {
			builder.setPositiveButton(StringUtil.isNotEmpty(positiveButtonText)?positiveButtonText:"确认",
					new OnBtnClickListener(this.getActivity()) {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							positiveCallback.callback(this.getActivity(),
									dialog, which);
						}
					});
		}
		if (null != negativeCallback) {
			builder.setNegativeButton(StringUtil.isNotEmpty(negativeButtonText)?negativeButtonText:"取消",
					new OnBtnClickListener(activity) {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							negativeCallback.callback(this.getActivity(),
									dialog, which);
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * Same rules as the six-argument alert, plus a neutral button. The neutral callback is not
	 * part of the both-null test, so passing only neutralCallback yields the default confirm
	 * button and the neutral button together.
	 */
	public AlertDialog alert(String title, String message,String positiveButtonText,
			AlertCommon.Callback positiveCallback,String neutralButtonText, Callback neutralCallback, String negativeButtonText,
			AlertCommon.Callback negativeCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		if (positiveCallback == null && negativeCallback == null) {
			builder.setPositiveButton("确认", new OnBtnClickListener(
					this.getActivity()) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		if (null != positiveCallback) {
			builder.setPositiveButton(StringUtil.isNotEmpty(positiveButtonText)?positiveButtonText:"确认",
					new OnBtnClickListener(this.getActivity()) {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							positiveCallback.callback(this.getActivity(),
									dialog, which);
						}
					});
		}
		if (null != neutralCallback) {
			builder.setNeutralButton(StringUtil.isNotEmpty(neutralButtonText)?neutralButtonText:"不确定",
					new OnBtnClickListener(this.getActivity()) {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							neutralCallback.callback(this.getActivity(),
									dialog, which);
						}
					});
		}
		if (null != negativeCallback) {
			builder.setNegativeButton(StringUtil.isNotEmpty(negativeButtonText)?negativeButtonText:"取消",
					new OnBtnClickListener(activity) {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							negativeCallback.callback(this.getActivity(),
									dialog, which);
						}
					});
		}
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * Plain message box: with both callbacks null, it shows one confirm button that dismisses.
	 */
	public AlertDialog alert(String title, String message) {
		return alert(title, message, null, null, null, null);
	}

	/**
	 * Single-button variant: there is no negative button because negativeCallback is null.
	 */
	public AlertDialog alert(String title, String message, String positiveButtonText,
			AlertCommon.Callback positiveCallback) {
		return alert(title, message, positiveButtonText, positiveCallback, null, null);
	}

	// 日期选择器
	public AlertDialog dateTimePicker(final TextView target) {
		// Creates the dialog but does not show it. On confirm, the picked value is written to
		// target as year-month-day hour:minute.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("日期选择器");
		View view = (LayoutInflater.from(getActivity()
				.getApplicationContext())).inflate(R.layout.date_time_dialog,
				null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		// Starts both pickers at the current moment. DatePicker months are zero-based, which is
		// why the handler adds one before formatting.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), null);
		// The 24-hour view keeps the hour in 0 to 23, matching the Calendar.HOUR_OF_DAY value set
		// below.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setView(view);
		builder.setPositiveButton("确  定", new OnBtnClickListener(getActivity()) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String yearStr = (datePicker.getYear() + "");
				// Pads one-digit values to two characters. For example, month index 2 becomes 3,
				// which becomes "03", while day 15 stays "15". Hours and minutes are padded the
				// same way, so hour 9 becomes "09".
				String monthStr = ((datePicker.getMonth() + 1) < 10 ? "0"
						+ (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1) + "");
				String dayStr = (datePicker.getDayOfMonth() < 10 ? "0"
						+ datePicker.getDayOfMonth() : datePicker .getDayOfMonth())
						+ "";
				String hourStr = timePicker.getCurrentHour() < 10 ? "0"
						+ timePicker.getCurrentHour() : (timePicker
						.getCurrentHour())
						+ "";
				String minuteStr = timePicker.getCurrentMinute() < 10 ? "0"
						+ timePicker.getCurrentMinute() : (timePicker
						.getCurrentMinute())
						+ "";
				String date = yearStr + "-" + monthStr + "-" + dayStr;
				String time = hourStr + ":" + minuteStr;
				String dateTime = date + " " + time;
				target.setText(dateTime);
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	// 日期时间 选择器
	public AlertDialog dateHoursPicker(final TextView target) {
		// Creates, without showing, a dialog that picks a date and a begin and end hour. On
		// confirm it writes both the text and a structured tag to target.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("日期选择器");
		View view = (LayoutInflater.from(getActivity().getApplicationContext()))
				.inflate(R.layout.date_hours_dialog, null);
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final NumberPicker beginTime  = (NumberPicker) view
				.findViewById(R.id.beginTime);
		final NumberPicker endTime  = (NumberPicker) view
				.findViewById(R.id.endTime);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), null);
		// The begin hour starts at the current hour and the end hour one above it.
		beginTime.setCurrent(cal.get(Calendar.HOUR_OF_DAY));
		endTime.setCurrent(cal.get(Calendar.HOUR_OF_DAY)+1);
		builder.setView(view);
		builder.setPositiveButton("确  定", new OnBtnClickListener(getActivity()) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String yearStr = (datePicker.getYear() + "");
				String monthStr = ((datePicker.getMonth() + 1) < 10 ? "0"
						+ (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1) + "");
				String dayStr = (datePicker.getDayOfMonth() < 10 ? "0"
						+ datePicker.getDayOfMonth() : datePicker .getDayOfMonth())
						+ "";
				// When the begin hour is later than the end hour, only a toast is shown and target
				// is left unchanged. Equal hours are accepted.
				if(beginTime.getCurrent()>endTime.getCurrent()){
					ToastCommon.showToast(getActivity(), "起始时间不得晚于结束时间.");
				}else{
					String beginHourseStr = beginTime.getCurrent() < 10 ? "0"
							+ beginTime.getCurrent() : (beginTime
							.getCurrent())
							+ "";
					String endHourStr = endTime.getCurrent() < 10 ? "0"
							+ endTime.getCurrent() : (endTime
							.getCurrent())
							+ "";
					String date = yearStr + "-" + monthStr + "-" + dayStr;
					// Joins the padded hours with the range separator, so begin 8 and end 10 give
					// "08 至 10" after the date.
					String time = beginHourseStr + " 至 " + endHourStr;
					String dateTime = date + " " + time;
					target.setText(dateTime);
					// The tag stores the date and the two padded hour strings, so readers can use
					// the parts without parsing the displayed text.
					target.setTag(new BeanDateHourse(date,beginHourseStr,endHourStr));
					dialog.dismiss();
				}
			}
		});
		return builder.create();
	}
	
	// 日期选择器
	public AlertDialog datePicker(final TextView target) {
		// Date-only variant: it creates an unshown dialog and writes year-month-day, with month
		// and day padded to two digits, into target.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("日期选择器");
		View view = (LayoutInflater.from(getActivity().getApplicationContext()))
				.inflate(R.layout.date_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), null);
		builder.setView(view);
		builder.setPositiveButton("确  定", new OnBtnClickListener(getActivity()) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String yearStr = (datePicker.getYear() + "");
				String monthStr = ((datePicker.getMonth() + 1) < 10 ? "0"
						+ (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1) + "");
				String dayStr = (datePicker.getDayOfMonth() < 10 ? "0"
						+ datePicker.getDayOfMonth() : datePicker .getDayOfMonth())
						+ "";
				String date = yearStr + "-" + monthStr + "-" + dayStr;
				target.setText(date);	
				dialog.dismiss();
			}
		});
		

		return builder.create();
	}
}
