/*
 * Exercises BaseDB through SearchDB and through an annotated Row class. save inserts a new row or
 * updates one with the same id field, and query reads rows back into beans. Where chains
 * conditions joined by Logical operators for query and queryCount. Columns are read back into each
 * field's type from their stored text.
 */
package com.ee.jjcloud.db;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.ee.jjcloud.bean.BeanSearch;
import com.ee.jjcloud.db.BaseDB.Column;
import com.ee.jjcloud.db.BaseDB.DataType;
import com.ee.jjcloud.db.BaseDB.Logical;
import com.ee.jjcloud.db.BaseDB.Table;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDBTest {
	/**
	 * Built on the test's own application, so each test starts with whatever that application's
	 * database holds.
	 */
	SearchDB db = new SearchDB(RuntimeEnvironment.getApplication());

	static BeanSearch bean(String id, String key, long time) {
		BeanSearch b = new BeanSearch();
		b.setId(id);
		b.setKey(key);
		b.setCreateTime(time);
		return b;
	}

	/**
	 * Joins keys in result order, each followed by a comma, which makes order visible in one
	 * string.
	 */
	static String keys(List<BeanSearch> l) {
		String s = "";
		for (BeanSearch b : l) {
			s += b.getKey() + ",";
		}
		return s;
	}

	/** BaseDB as the search screen uses it: history newest first, a repeated key updated by id. */
	@Test
	public void searchHistory() {
		assertTrue(db.save(bean("1", "java", 100)));
		assertTrue(db.save(bean("2", "android", 200)));
		// Saving id 1 again updates its row, and its newer createTime of 300 puts java ahead of
		// android in the newest-first history.
		assertTrue(db.save(bean("1", "java", 300)));
		assertEquals("java,android,", keys(db.query()));
		assertEquals("android", db.queryByKey("android").getKey());
		assertNull(db.queryByKey("kotlin"));
		// Delete matches on the id alone and returns false when no row had that id.
		assertTrue(db.delete(bean("1", null, 0)));
		assertFalse(db.delete(bean("1", null, 0)));
		assertEquals("android,", keys(db.query()));
	}

	@Test
	public void whereOrderPagingAndCount() {
		for (int i = 1; i <= 5; i++) {
			db.save(bean("" + i, "k" + i, i * 10));
		}
		// Four rows match this Where, and with createTime ascending, page index 1 of size 2 holds
		// the third and fourth of them, k4 and k5.
		BaseDB<BeanSearch>.Where w = db.new Where().gt("createTime", "20", Logical.AND).like("key", "k", Logical.AND).eq("key", "", Logical.AND);
		ContentValues order = new ContentValues();
		order.put("createTime", "asc");
		assertEquals("k4,k5,", keys(db.query(new BeanSearch(), w, order, 1, 2)));
		assertEquals(4, db.queryCount(new BeanSearch(), w));
		// The Where selects ids 1 and 3 or key k5, which gives three rows.
		w = db.new Where().in("id", new String[] { "1", "3" }, Logical.AND).eq("key", "k5", Logical.OR);
		assertEquals(3, db.queryCount(new BeanSearch(), w));
	}

	/**
	 * One field per DataType, so each type's conversion from column text is covered.
	 */
	@Table
	public static class Row {
		@Column(idField = true, dataType = DataType.Int)
		int id;
		@Column(dataType = DataType.Double)
		double d;
		@Column(dataType = DataType.Long)
		long n;
		@Column
		String s;
		@Column(dataType = DataType.Boolean)
		boolean b;
		@Column(dataType = DataType.Datetime)
		Date t;
	}

	/** Each field type is read back from its column text. */
	@Test
	public void fieldTypesRoundTrip() {
		Row r = new Row();
		r.id = 7;
		r.d = -1.5;
		r.n = 123456789012L;
		r.b = true;
		r.t = new Date(1400000000123L);
		assertTrue(db.save(r));
		// Passes no Where or order and zero paging values, and the single saved row is read back.
		List rows = db.query(new Row(), null, null, 0, 0);
		Row back = (Row) rows.get(0);
		assertEquals(7, back.id);
		assertEquals(-1.5, back.d, 0);
		assertEquals(123456789012L, back.n);
		// A String field that was never set reads back as an empty string, not null.
		assertEquals("", back.s);
		assertTrue(back.b);
		// The Date matches to the millisecond.
		assertEquals(r.t, back.t);
	}
}
