/*
 * Feeds search suggestions from a Cursor into a list: newView inflates one item_tips_search row
 * per entry, and bindView puts the cursor's SUGGEST_COLUMN_TEXT_1 value into its txt_key label.
 */
package com.ee.jjcloud.adapter;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ee.jjcloud.zjdx.tsgc.R;

public class SearchTipsAdapter extends CursorAdapter {

	public SearchTipsAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_tips_search, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView tv = (TextView) view.findViewById(R.id.txt_key);
		// The cursor must contain this column; getColumnIndex returns -1 otherwise.
		int textIndex = cursor
				.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		tv.setText(cursor.getString(textIndex));
	}

}
