package com.ee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 *
 */
public class DateUtils{
	/**
	 * One formatter is shared by both methods, so each call re-applies its own pattern first.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();

	/**
	 * 格式化日期
	 * @param date
	 * 待格式日期
	 * @param pattern
	 * 格式化的格式
	 * @return
	 * 被格式化后的日期
	 */
	public static String format(Date date,String pattern){
		// Missing date or pattern yields an empty string.
		String returnValue = "";
		if(date != null && pattern != null && !"".equals(pattern)){
			sdf.applyPattern(pattern);
			returnValue = sdf.format(date);
		}
		return returnValue;
	}
	/**
	 * 将字符串类型日期转为Date型日期
	 * @param fomareDate
	 * 待转的日期
	 * @param pattern
	 * 转前日期格式
	 * @return
	 * 被转换后的日期
	 */
	public static Date parse(String fomareDate,String pattern){
		Date returnDate = null;
		if(fomareDate != null && !"".equals(fomareDate) &&
				pattern != null && !"".equals(pattern)){
			sdf.applyPattern(pattern);
			try {
				returnDate = sdf.parse(fomareDate);
			} catch (ParseException e) {
			}
		}
		return returnDate;
	}
}
