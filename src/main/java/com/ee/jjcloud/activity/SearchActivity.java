/*
 * Searches the user's courses by keyword with a SearchView whose suggestions come from search
 * history stored in SearchDB. initView sets the suggestion cursor from getTipsData and attaches
 * query and suggestion listener objects that are given this activity. doSearch reads the query and
 * calls loadData, whose callback replaces the result list. save records a keyword with its time,
 * and clear empties the results.
 */
package com.ee.jjcloud.activity;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.widget.ListView;
import android.widget.SearchView;

import com.ee.jjcloud.adapter.PersonalCenterCourseListAdapter;
import com.ee.jjcloud.adapter.SearchTipsAdapter;
import com.ee.jjcloud.bean.BeanCourse;
import com.ee.jjcloud.bean.BeanSearch;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.db.SearchDB;
import com.ee.jjcloud.event.PersonalCenterCourseOnItemClickListener;
import com.ee.jjcloud.event.SearchOnQueryListener;
import com.ee.jjcloud.event.SearchOnSuggestionListener;
import com.ee.jjcloud.util.CourseManager;
import com.ee.jjcloud.util.UserManager;
import com.ee.jjcloud.zjdx.tsgc.R;
import com.ee.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends CommonBaseActivity {
	public SearchView sv_key;
	ListView lv_list;
	PersonalCenterCourseListAdapter adapter;
	/**
	 * Created lazily by getTipsData, which initView calls, so save depends on initView having run
	 * first.
	 */
	SearchDB db;
	List<BeanSearch> list;
	public SearchTipsAdapter tipsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		setHeaderTitle("搜索");
	}

	public void initView() {
		sv_key = (SearchView) findViewById(R.id.sv_key);
		// An empty key offers every non-empty entry among the first five history records.
		tipsAdapter = new SearchTipsAdapter(this, getTipsData(""));
		sv_key.setSuggestionsAdapter(tipsAdapter);
		sv_key.setOnQueryTextListener(new SearchOnQueryListener(this));
		sv_key.setOnSuggestionListener(new SearchOnSuggestionListener(this));

		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new PersonalCenterCourseListAdapter(this);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new PersonalCenterCourseOnItemClickListener(
				this, true));
	}

	public void loadData(String key) {
		String uid = UserManager.getLoginUserInfo(this).getUserId();
		// Both a keyword and a logged-in user id are needed; without either, nothing is requested
		// and the list stays as it is.
		if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(uid)) {
			CourseManager.Callback<List<BeanCourse>> callback = new CourseManager.Callback<List<BeanCourse>>() {
				@Override
				public void callback(Context context, String message,
						List<BeanCourse> result) {
					if (result != null) {
						// Each successful search replaces the earlier results; a null result keeps
						// them.
						adapter.clear();
						adapter.addAll(result);
						adapter.notifyDataSetChanged();
					}
				}
			};
			CourseManager.loadCourseBySearch(this, uid, key, callback);
		}
	}
	

	/**
	 * 得到提示信息
	 * 
	 */
	public MatrixCursor getTipsData(String key) {
		MatrixCursor mc = null;
		if (db == null) {
			db = new SearchDB(this);
		}
		list = db.query();
		if (list != null && list.size() > 0) {
			String[] colums = new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 };
			mc = new MatrixCursor(colums);
			// Only the first five records are checked, and the substring filter runs after that,
			// so fewer than five rows can appear even when later records match. For example, key
			// "ab" over records x, ab1, y, z, w, ab2 gives only ab1. The _id column holds the
			// record index i, and with no history the method returns null.
			int total = list.size() > 5 ? 5 : list.size();
			for (int i = 0; i < total; i++) {
				if (StringUtil.isNotEmpty(list.get(i).getKey())
						&& (StringUtil.isNotEmpty(key) ? list.get(i).getKey()
								.indexOf(key) >= 0 : true)) {
					mc.addRow(new String[] { i + "", list.get(i).getKey() });
				}
			}
			return mc;
		} else {
			return mc;
		}

	}

	/**
	 * 执行搜索操作
	 */
	public void doSearch() {
		if (sv_key != null) {
			String key = sv_key.getQuery().toString();
			if (!StringUtil.isNotEmpty(key)) {
				ToastCommon.showToast(SearchActivity.this, "请输入搜索内容");
			} else {
				loadData(key);
			}
		}
	}

	public void save(String key) {
		if (StringUtil.isNotEmpty(key)) {
			// A record with the same keyword is reused so that only its time changes; a new
			// keyword gets a random UUID as its id.
			BeanSearch bean = db.queryByKey(key);
			if (bean == null) {
				bean = new BeanSearch();
				bean.setKey(key);
				bean.setId(UUID.randomUUID().toString());
			}
			bean.setCreateTime(new Date().getTime());
			db.save(bean);
		}
	}
	
	public void clear(){
		adapter.clear();
		adapter.notifyDataSetChanged();
	}
}
