package fay.frame.tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据对象的基类，S.DBService按它的表名、id和条件表存取
 */
public class Bean implements Serializable {
	/** 表名，为null时用类名 */
	public String tableName;
	/** 数据库中的id */
	public String id;
	/** 条件：列名 -> 值 */
	public Map<String, Object> pagramMap = new HashMap<String, Object>();
}
