/*
 * Search-history record mapped by the BaseDB annotations: id is the table's id column, key the
 * searched text and createTime a Long column; only key can be read back here.
 */
package com.ee.jjcloud.bean;

import com.ee.jjcloud.db.BaseDB.Column;
import com.ee.jjcloud.db.BaseDB.DataType;
import com.ee.jjcloud.db.BaseDB.Table;

/**
 * 搜索历史（SearchDB的表）
 */
@Table
public class BeanSearch {
	@Column(idField = true)
	private String id;
	/** 搜索内容 **/
	@Column
	private String key;
	/** 创建时间（毫秒） **/
	@Column(dataType = DataType.Long)
	private long createTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
