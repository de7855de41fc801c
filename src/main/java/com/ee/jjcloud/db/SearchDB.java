/*
 * Keeps the search history as BeanSearch rows through BaseDB: query lists every entry newest first
 * by createTime, and queryByKey returns the first entry whose key column equals the given text, or
 * null.
 */
package com.ee.jjcloud.db;

import android.content.ContentValues;
import android.content.Context;

import com.ee.jjcloud.bean.BeanSearch;
import com.ee.utils.StringUtil;

import java.util.List;

/**
 * 搜索的历史记录
 * 
 * 
 */
public class SearchDB extends BaseDB<BeanSearch> {

	public SearchDB(Context context) {
		super(context);
	}

	/**
	 * 查询
	 * 
	 * @return
	 */
	public List<BeanSearch> query() {
		ContentValues _cv = new ContentValues();
		_cv.put("createTime", "desc");
		// Page 0 with a pageRow of 0 adds no limit, so the whole history is returned.
		return super.query(new BeanSearch(), null, _cv, 0, 0);
	}

	/**
	 * 根据key查询
	 * 
	 * @param key
	 * @return
	 */
	public BeanSearch queryByKey(String key) {
		BeanSearch _bean = null;
		if (StringUtil.isNotEmpty(key)) {
			Where _w = new Where();
			_w.eq("key", key, Logical.AND);
			List<BeanSearch> _l = super.query(new BeanSearch(), _w, null, 0, 0);
			if (_l != null && _l.size() > 0) {
				_bean = _l.get(0);
			}
		}
		return _bean;
	}

}
