package com.ee.jjcloud.event;

import android.widget.SearchView;

import com.ee.jjcloud.activity.SearchActivity;
import com.ee.jjcloud.db.SearchDB;
import com.ee.utils.StringUtil;

/**
 * Drives search and tips from the text typed into the SearchView.
 */
public class SearchOnQueryListener extends BaseEvent<SearchActivity> implements SearchView.OnQueryTextListener {
    /**
     * Field initializers run after super(), so the activity is already set here.
     */
    SearchDB db = new SearchDB(getActivity());

    public SearchOnQueryListener(SearchActivity activity) {
        super(activity);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getActivity().doSearch();
        // Returning false leaves SearchView to apply its own default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Empty text clears the tips; any other text puts in a new tips cursor for that text
        // and closes the old one.
        if (!StringUtil.isNotEmpty(query)) {
            getActivity().clear();
        } else {
            getActivity().tipsAdapter.changeCursor(getActivity().getTipsData(query));
            getActivity().tipsAdapter.notifyDataSetChanged();
        }
        return false;
    }
}
