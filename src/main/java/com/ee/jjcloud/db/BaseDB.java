/*
 * Maps annotated Java objects onto SQLite tables by reflection: a class marked with Table becomes
 * a table named after its simple class name, and each field marked with Column becomes a column
 * whose SQL type comes from the annotation's DataType. Every public operation calls createTable
 * first, so tables appear on demand rather than in onCreate. parseDBColumn reads field values into
 * DBColumn entries that drive table creation and writes. Reads go the other way through parseRow
 * and parseColumn, which turn cursor text back into field values. Where builds a parameterised
 * condition string and its bind values for queryCount and query.
 */
package com.ee.jjcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ee.utils.DateUtils;
import com.ee.utils.StringUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库基类
 * 
 * @param <T>
 */
public abstract class BaseDB<T> extends SQLiteOpenHelper {

	/**
	 * Every subclass shares this one database file and version, so all their tables live side by
	 * side in it.
	 */
	private static final String DB_NAME = "guokai_phone.db";
	private static final int VERSION = 1;
	/**
	 * Only setContext assigns this field; the constructor passes its context to SQLiteOpenHelper
	 * alone.
	 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public BaseDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Left empty because createTable builds each table on demand before any read or write.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Nothing happens on a version change; with VERSION at 1 there is no upgrade path here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Drops the object's table and recreates it from the current Column fields, discarding all
	 * rows. This matters when the field layout changes, because create table if not exists never
	 * alters a table that already exists.
	 */
	public boolean resetTable(Object obj) {
		boolean _bol = false;
		if (obj != null) {
			String _sql = "DROP TABLE IF EXISTS " + this.getTableName(obj.getClass());
			this.getWritableDatabase().execSQL(_sql);
			this.createTable(obj);
		}
		return _bol;
	}

	/**
	 * 创建表，如果不存在
	 * 
	 * @param obj
	 * @return
	 */
	public boolean createTable(Object obj) {
		boolean _bol = false;
		List<DBColumn> _columns = this.parseDBColumn(obj);
		// parseDBColumn returns null for a class without Table, so no SQL runs in that case.
		if (_columns != null && !_columns.isEmpty()) {
			String _tableName = this.getTableName(obj.getClass());
			// Example: a Table class Foo with Column fields key (Varchar, idField) and count (Int)
			// yields create table if not exists Foo ( key VARCHAR(255)  primary key not null ,
			// count INT ); .
			String _sql = "create table if not exists " + _tableName + " (";
			for (int i = 0; i < _columns.size(); i++) {
				_sql += this.parseInsertColumnSql(_columns.get(i));// 字段名+数据类型
				if (i < _columns.size() - 1) {
					_sql += ",";
				}
			}
			_sql += "); ";
			this.getWritableDatabase().execSQL(_sql);
		}
		return _bol;
	}

	/**
	 * 保存
	 */
	public boolean save(Object obj) {
		boolean _bol = false;
		if (obj == null) {
			return _bol;
		}
		createTable(obj);// 先创建表
		String _tableName = this.getTableName(obj.getClass());
		ContentValues _cv = new ContentValues();
		List<DBColumn> _columns = this.parseDBColumn(obj);
		DBColumn _idField = null;// 主键字段
		if (_columns == null || _columns.isEmpty()) {
			return _bol;
		}

		// Every column value, the id included, goes into the ContentValues; if several fields are
		// marked idField, the last one becomes the key.
		for (int i = 0; i < _columns.size(); i++) {
			DBColumn _c = _columns.get(i);// 从对象中读取数据
			this.setContentValue(_cv, _c);
			if (_c.isIdField()) {
				_idField = _c;
			}
		}

		// The id is bound as a string in ' where 1=1 and key in ( ? ) ', so the count below tells
		// whether a row with this key already exists.
		Where _param = new Where();
		if (_idField != null) {
			_param.in(_idField.getName(), new String[] { StringUtil.parseString(_idField.getValue()) }, BaseDB.Logical.AND);
		}

		// 先判断是否存在了已有数据的记录（即主键id已存在），如果存在则更新,不存在则插入
		if (this.queryCount(obj, _param) > 0) {
			// update returns the number of changed rows, and the row is matched on the same string
			// form of the id.
			if (this.getWritableDatabase().update(_tableName, _cv, " " + _idField.getName() + "=? ", new String[] { String.valueOf(_idField.getValue()) }) > 0) {
				_bol = true;
			}
		} else {
			// insert returns the new rowid, or -1 on failure, so only a positive result counts as
			// success.
			if (this.getWritableDatabase().insert(_tableName, null, _cv) > 0) {
				_bol = true;
			}
		}

		return _bol;
	}

	/**
	 * 删除
	 */
	public boolean delete(Object obj) {
		boolean _bol = false;
		if (obj == null) {
			return _bol;
		}
		createTable(obj);// 先创建表
		String _tableName = this.getTableName(obj.getClass());
		ContentValues _cv = new ContentValues();
		List<DBColumn> _columns = this.parseDBColumn(obj);
		DBColumn _idField = null;// 主键字段
		if (_columns == null || _columns.isEmpty()) {
			return _bol;
		}

		// Unlike save, this loop stops at the first field marked idField.
		for (int i = 0; i < _columns.size(); i++) {
			DBColumn _c = _columns.get(i);// 从对象中读取数据
			if (_c != null && _c.isIdField()) {
				_idField = _c;
				break;
			}
		}

		_cv.put(_idField.getName(), StringUtil.parseString(_idField.getValue()));
		// Rows are matched on the id column alone; every other field value of obj is ignored.
		if (this.getWritableDatabase().delete(_tableName, " " + _idField.getName() + "=? ", new String[] { String.valueOf(_idField.getValue()) }) > 0) {
			_bol = true;
		}
		return _bol;
	}

	/**
	 * 插入/更新 表数据的时候用到的
	 * 
	 * @param cv
	 * @param c
	 */
	protected void setContentValue(ContentValues cv, DBColumn c) {
		if (cv != null && c != null) {
			// String.valueOf turns null into "null"; parseColumn turns "null" back into "" for
			// String fields. A Date is stored as its milliseconds, which parseColumn reads back.
			cv.put(c.getName(), String.valueOf(c.getValue() instanceof Date ? ((Date) c.getValue()).getTime() : c.getValue()));
		}
	}

	/**
	 * 根据条件返回记录数
	 * 
	 * @param obj
	 * @return
	 */
	protected int queryCount(Object obj, Where where) {
		int _rst = 0;
		if (obj != null) {
			this.createTable(obj);// 先创建表
			// Where.getSql starts with ' where 1=1 ', so it can follow the table name directly;
			// without a Where the whole table is counted.
			String _sql = "select count(*) from " + this.getTableName(obj.getClass()) + " ";
			String[] _params = null;
			if (where != null) {
				_sql += where.getSql();
				_params = where.getValues();
			}
			Cursor _cursor = getReadableDatabase().rawQuery(_sql, _params);
			// count(*) without grouping yields exactly one row, which is read here; the cursor is
			// closed right after.
			if (_cursor.moveToNext() && _cursor.getColumnCount() > 0) {
				_rst = _cursor.getInt(0);
			}
			_cursor.close();
		}
		return _rst;
	}

	/**
	 * 条件查询 分页
	 * 
	 * @param obj
	 * @param where
	 * @param page
	 *            当前页 页码从0开始
	 * @param pageRow
	 *            每页条数
	 * @return
	 */
	protected List<T> query(Object obj, Where where, ContentValues order, int page, int pageRow) {
		List<T> _list = null;
		if (obj != null) {
			this.createTable(obj);// 先创建表
			// select * is needed because parseRow matches each returned column name to a field of
			// the same name.
			String _sql = "select * from " + this.getTableName(obj.getClass());
			// 附加查询条件
			String[] _params = null;
			if (where != null) {
				_sql += where.getSql();
				_params = where.getValues();
			}
			// 附加排序条件
			if ((null != order) && (order.size() > 0)) {
				// Each order entry maps a column name to a direction. For example, createTime →
				// desc gives ' order by createTime desc'. Entries with an empty key are skipped,
				// and the trailing comma is cut off afterwards.
				Set<Map.Entry<String, Object>> _keyset = order.valueSet();
				Iterator<Map.Entry<String, Object>> _iterator = _keyset.iterator();
				_sql = _sql + " order by ";
				while (_iterator.hasNext()) {
					String _key = _iterator.next().getKey();
					if (StringUtil.isNotEmpty(_key)) {
						_sql = _sql + _key + " " + order.getAsString(_key) + ",";
					}
				}
				if (_sql.endsWith(",")) {
					_sql = _sql.substring(0, _sql.length() - 1);
				}
			}
			// 附加分页：limit 偏移量 , 条数
			if (page >= 0 && pageRow > 0) {
				// Pages count from 0: page 2 with pageRow 10 gives ' limit 20 , 10', which skips
				// 20 rows. A pageRow of 0 or a negative page leaves the result unpaged.
				_sql += " limit " + (page * pageRow) + " , " + pageRow;
			}
			Cursor _cursor = getReadableDatabase().rawQuery(_sql, _params);
			// The list is empty rather than null when no rows match; null comes back only for a
			// null obj.
			_list = new ArrayList<T>();
			while (_cursor.moveToNext()) {
				Object _row = this.parseRow(obj, _cursor);// 解析数据
				if (_row != null) {
					// This is an unchecked cast: the row has obj's runtime class, which callers
					// must keep equal to T.
					_list.add((T) _row);
				}
			}
			_cursor.close();
		}

		return _list;
	}

	/**
	 * 解析每行数据
	 * 
	 * @param obj
	 *            数据库操作对象
	 * @param cursor
	 * @return
	 */
	protected Object parseRow(Object obj, Cursor cursor) {
		Object _obj = null;
		if (obj != null && cursor != null) {
			try {
				// A fresh instance of obj's own class is built for each row, so the class needs an
				// accessible no-argument constructor. If the class lookup or construction fails,
				// the error is logged and null is returned for the row.
				Class<?> _clz = Class.forName(obj.getClass().getName());// 通过类名得到类的class属性
				_obj = _clz.newInstance();// 创建一个实例
				Table _t = _obj.getClass().getAnnotation(Table.class);
				if (_t != null) {
					Field[] _fs = obj.getClass().getDeclaredFields();
					if (_fs != null) {
						for (int i = 0; i < cursor.getColumnCount(); i++) {// 遍历行中的每个字段
							try {
								// Columns are matched to fields by exact name. A column with no
								// declared field of that name throws NoSuchFieldException, which
								// is logged, and the loop moves on to the next column.
								Field _field = obj.getClass().getDeclaredField(cursor.getColumnName(i));
								if (_field != null) {
									Column _c = _field.getAnnotation(Column.class);
									if (_c != null) {// column注解过的字段
										_field.setAccessible(true);
										// Every column is passed as text from cursor.getString, or
										// as null for SQL NULL, and parseColumn converts it to the
										// field's type.
										this.parseColumn(_obj, cursor.getColumnName(i), cursor.getString(i));// 解析字段赋值给对象
									}
								}
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
								Log.e("BaseDAO.parseRow", e.getMessage());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								Log.e("BaseDAO.parseRow", e.getMessage());
							}
						}
					}
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("BaseDB.parseRow", e.getMessage());
			} catch (InstantiationException e) {
				e.printStackTrace();
				Log.e("BaseDB.parseRow", e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Log.e("BaseDB.parseRow", e.getMessage());
			}
		}
		return _obj;
	}

	/**
	 * 解析字段的值
	 * 
	 * @param obj
	 * @param fieldName
	 * @param value
	 */
	protected void parseColumn(Object obj, String fieldName, Object value) {
		if (obj != null && StringUtil.isNotEmpty(fieldName)) {
			try {
				Field _field = obj.getClass().getDeclaredField(fieldName);
				if (_field != null) {
					_field.setAccessible(true);
					Column _c = _field.getAnnotation(Column.class);// getAnnotation若想在运行时获得注释，自定义注释上必须标记上@Retention(RetentionPolicy.RUNTIME)
					if (_c != null) {// 判断字段是否Column注解
						// Dispatches on the simple name of the field type and sets a value only
						// when the text fits that type. Anything else, including boxed types such
						// as Integer, leaves the field at its default; parse failures are caught
						// and printed.
						if ("int".equals(_field.getType().getSimpleName()) && StringUtil.isNumber(String.valueOf(value))) {
							_field.setInt(obj, Integer.parseInt(String.valueOf(value)));
						} else if ("long".equals(_field.getType().getSimpleName()) && StringUtil.isNumber(String.valueOf(value))) {
							_field.setLong(obj, Long.parseLong(String.valueOf(value)));
						} else if ("double".equals(_field.getType().getSimpleName()) && StringUtil.isNumber(String.valueOf(value))) {
							_field.setDouble(obj, Double.parseDouble(String.valueOf(value)));
						} else if ("float".equals(_field.getType().getSimpleName()) && StringUtil.isNumber(String.valueOf(value))) {
							_field.setFloat(obj, Float.parseFloat(String.valueOf(value)));
						} else if ("char".equals(_field.getType().getSimpleName()) && String.valueOf(value).length() == 1) {
							_field.setChar(obj, String.valueOf(value).charAt(0));
						} else if ("boolean".equals(_field.getType().getSimpleName()) && ("true".equals(String.valueOf(value)) || "false".equals(String.valueOf(value)))) {
							_field.setBoolean(obj, Boolean.parseBoolean(String.valueOf(value)));
						} else if (_c.dataType() == DataType.Datetime && "String".endsWith(_field.getType().getSimpleName()) && StringUtil.isNumber(String.valueOf(value))) {// 数据库是DateTime,对象类型是String
							_field.set(obj, DateUtils.format(new Date(Long.parseLong(String.valueOf(value))), "yyyy-MM-dd HH:mm:ss"));
						} else if (_c.dataType() == DataType.Datetime && "Date".equals(_field.getType().getSimpleName()) && StringUtil.isDateTime(String.valueOf(value))) {// 数据库是DateTime,对象类型是Date
							_field.set(obj, new Date(Long.parseLong(String.valueOf(value))));
						} else if ("String".equals(_field.getType().getSimpleName())) {
							_field.set(obj, "null".equals(String.valueOf(value)) ? "" : String.valueOf(value));
						}
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把对象字段转换为数据库字段 字段名+数据类型组装新加的字段
	 * 
	 * @param column
	 * @return
	 */
	protected String parseInsertColumnSql(DBColumn column) {
		String _sql = "";
		if (column == null) {
			return _sql;
		}
		// Example: a Varchar id column named key gives ' key VARCHAR(255)  primary key not null ';
		// the padding spaces from getSqlType keep the parts apart.
		_sql += " " + column.getName();
		_sql += this.getSqlType(column.getType());// 字段类型
		if (column.isIdField()) {
			_sql += " primary key not null ";
		}
		return _sql;
	}

	/**
	 * Uses the simple class name, so a Table-annotated BeanSearch maps to table BeanSearch; a
	 * class without Table gets an empty name.
	 */
	protected String getTableName(Class<?> cls) {
		String _tableName = "";
		if (cls != null) {
			Table _t = cls.getAnnotation(Table.class);
			if (_t != null) {
				_tableName = cls.getSimpleName();
			}
		}
		return _tableName;
	}

	/**
	 * 映射成数据库类型
	 * 
	 * @param type
	 * @return
	 */
	protected String getSqlType(DataType type) {
		// A null or unlisted type falls back to VARCHAR(255).
		String _sql = " VARCHAR(255) ";
		if (type == DataType.Int) {
			_sql = " INT ";
		} else if (type == DataType.Long) {
			_sql = " BIGINT ";
		} else if (type == DataType.Varchar) {
			_sql = " VARCHAR(255) ";
		} else if (type == DataType.Text) {
			_sql = " TEXT ";
		} else if (type == DataType.Datetime) {
			// Datetime is stored as BIGINT because setContentValue writes a Date as its
			// millisecond count.
			_sql = " BIGINT ";
		} else if (type == DataType.Boolean) {
			_sql = " BOOLEAN ";
		} else if (type == DataType.Float) {
			_sql = " FLOAT ";
		} else if (type == DataType.Double) {
			_sql = " DOUBLE ";
		}
		return _sql;
	}

	/**
	 * 解析为数据库字段
	 * 
	 * @param obj
	 * @return
	 */
	protected List<DBColumn> parseDBColumn(Object obj) {
		// Returns null when obj is null or its class lacks Table, and an empty list when no field
		// carries Column. Fields inherited from a superclass are not included, and columns follow
		// getDeclaredFields order, which is unspecified.
		List<DBColumn> _columns = null;
		if (obj != null) {
			Table _t = obj.getClass().getAnnotation(Table.class);
			if (_t != null) {
				Field[] _fs = obj.getClass().getDeclaredFields();// 注意,这里必须使用getDeclaredFields()
																	// 而不是getFields();
				if (_fs != null) {
					_columns = new ArrayList<DBColumn>();
					for (int i = 0; i < _fs.length; i++) {
						Column _c = _fs[i].getAnnotation(Column.class);// 从字段上读取注解
						if (_c != null) {
							try {
								Field _field = _fs[i];
								_field.setAccessible(true);
								// Each entry captures the field's current value from obj, so the
								// list is a snapshot for one create or write.
								_columns.add(new DBColumn(_field.getName(), _c.dataType(), _c.idField(), _field.get(obj)));
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								Log.e("BaseDAO.parseDBColumn", e.getMessage());
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								Log.e("BaseDAO.parseDBColumn", e.getMessage());
							}
						}
					}
				}
			}
		}

		return _columns;
	}

	// 注解类
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Table {
		/**
		 * This class checks only whether the annotation is present; the table name always comes
		 * from the class name.
		 */
		String tableName() default "className";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Column {

		/**
		 * Of these attributes, only idField and dataType are read in this class.
		 */
		String name() default "fieldName";

		boolean idField() default false;

		String setFuncName() default "setField";

		String getFuncName() default "getField";

		DataType dataType() default DataType.Varchar;

		boolean notnull() default false;

		boolean defaultDBValue() default false;
	}

	public enum DataType {
		Int, Long, Varchar, Datetime, Text, Float, Double, Boolean
	};

	public enum Logical {
		AND, OR
	};

	/**
	 * 数据库字段
	 */
	public class DBColumn {
		/** 字段名称 **/
		private String name;
		/** 字段类型 **/
		private DataType type;
		/** 字段值 **/
		private Object value;
		/** 是否主键 **/
		private boolean idField;

		/**
		 * DBColumn is an inner class, so every instance is tied to a BaseDB; parseDBColumn creates
		 * one for each Column field.
		 */
		public DBColumn(String name, DataType type, boolean idField, Object value) {
			this.setName(name);
			this.setType(type);
			this.setValue(value);
			this.setIdField(idField);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public DataType getType() {
			return type;
		}

		public void setType(DataType type) {
			this.type = type;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public boolean isIdField() {
			return idField;
		}

		public void setIdField(boolean idField) {
			this.idField = idField;
		}
	}

	/**
	 * 查询条件
	 * 
	 * 
	 */
	public class Where {
		/**
		 * Starting with 1=1 lets every condition method prepend and/or without checking whether it
		 * adds the first condition.
		 */
		private String _sql = " where 1=1 ";
		/**
		 * Bind values, kept in the same order as the ? placeholders appended to _sql.
		 */
		private List<String> values;

		public Where() {
			values = new ArrayList<String>();
		}

		/**
		 * 给定条件
		 * 
		 * @param fieldName
		 * @param value
		 * @param andOr
		 * @return
		 */
		public Where eq(String fieldName, String value, Logical andOr) {
			// A condition with an empty field name or value, or a null Logical, is dropped without
			// notice. The same Where is returned either way so that calls can be chained.
			if (StringUtil.isNotEmpty(fieldName) && StringUtil.isNotEmpty(value) && andOr != null) {
				_sql = _sql + (andOr == Logical.AND ? " and " : " or ") + fieldName + " = ? ";
				values.add(value);
			}
			return this;
		}

		public Where lt(String fieldName, String value, Logical andOr) {
			if (StringUtil.isNotEmpty(fieldName) && StringUtil.isNotEmpty(value) && andOr != null) {
				// The bound is inclusive despite the name: lt produces <= and gt produces >=.
				_sql = _sql + (andOr == Logical.AND ? " and " : " or ") + fieldName + " <= ? ";
				values.add(value);
			}
			return this;
		}

		public Where gt(String fieldName, String value, Logical andOr) {
			if (StringUtil.isNotEmpty(fieldName) && StringUtil.isNotEmpty(value) && andOr != null) {
				_sql = _sql + (andOr == Logical.AND ? " and " : " or ") + fieldName + " >= ? ";
				values.add(value);
			}
			return this;
		}

		/**
		 * 给定条件
		 * 
		 * @param fieldName
		 * @param value
		 * @param andOr
		 * @return
		 */
		public Where in(String fieldName, String[] value, Logical andOr) {
			if (StringUtil.isNotEmpty(fieldName) && value != null && value.length >= 1 && andOr != null) {
				// Example: in("id", {"a","b"}, AND) appends ' and id in (  ? , ?  ) ' and adds a
				// and b to values.
				_sql = _sql + (andOr == Logical.AND ? " and " : " or ") + fieldName + " in ( ";
				for (int i = 0; i < value.length; i++) {
					_sql += " ? ";
					values.add(value[i]);
					if (i < value.length - 1) {
						_sql += ",";
					}
				}
				_sql += " ) ";
			}
			return this;
		}

		/**
		 * 给定条件
		 * 
		 * @param fieldName
		 * @param value
		 * @param andOr
		 * @return
		 */
		public Where like(String fieldName, String value, Logical andOr) {
			if (StringUtil.isNotEmpty(fieldName) && StringUtil.isNotEmpty(value) && andOr != null) {
				_sql = _sql + (andOr == Logical.AND ? " and " : " or ") + fieldName + " like ? ";
				// The wildcards go into the bound value rather than the SQL, so the text matches
				// anywhere in the column.
				values.add("%" + value + "%");
			}
			return this;
		}

		public String getSql() {
			return _sql;
		}

		public String[] getValues() {
			// Builds a new array on each call, in placeholder order, ready to pass as rawQuery's
			// selection arguments.
			String[] _strs = new String[values.size()];
			values.toArray(_strs);
			return _strs;
		}
	}

}
