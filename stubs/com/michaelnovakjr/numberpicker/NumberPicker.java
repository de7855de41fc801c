// Stand-in for the NumberPicker widget of com.michaelnovakjr.numberpicker, which no registry here
// serves. It holds only the members this app calls (date_hours_dialog and
// AlertCommon.dateHoursPicker): an hour picker from 0 to 24 over android.widget.NumberPicker.
package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinValue(0);
		setMaxValue(24);
	}

	public void setCurrent(int current) {
		setValue(current);
	}

	public int getCurrent() {
		return getValue();
	}
}
