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
			// SimpleDateFormat is not thread-safe, so each call makes its own
			returnValue = new SimpleDateFormat(pattern).format(date);
		}
		return returnValue;
	}
	/**
	 * 将字符串类型日期转为Date型日期
	 * @param dateText
	 * 待转的日期
	 * @param pattern
	 * 转前日期格式
	 * @return
	 * 被转换后的日期
	 */
	public static Date parse(String dateText,String pattern){
		Date returnDate = null;
		if(dateText != null && !"".equals(dateText) &&
				pattern != null && !"".equals(pattern)){
			try {
				returnDate = new SimpleDateFormat(pattern).parse(dateText);
			} catch (ParseException e) {
			}
		}
		return returnDate;
	}
}
