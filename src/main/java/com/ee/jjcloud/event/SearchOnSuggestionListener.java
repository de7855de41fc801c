/*
 * Turns a tapped search suggestion into a submitted query: the row's cursor is read from the
 * activity's tips adapter, and its column 1 text is set on sv_key.
 */
package com.ee.jjcloud.event;

import android.database.Cursor;
import android.widget.SearchView;

import com.ee.jjcloud.activity.SearchActivity;

public class SearchOnSuggestionListener extends BaseEvent<SearchActivity> implements SearchView.OnSuggestionListener{

    public SearchOnSuggestionListener(SearchActivity activity) {
        super(activity);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor _cursor = (Cursor) getActivity().tipsAdapter.getItem(position);
        String _key = _cursor.getString(1);
        // Passing true submits the query, as if the user had pressed search.
        getActivity().sv_key.setQuery(_key, true);
        return false;
    }
}
