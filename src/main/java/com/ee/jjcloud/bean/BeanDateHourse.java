/*
 * Holds a date and begin and end hour strings, set once in the constructor, with no setters and no
 * format checks.
 */
package com.ee.jjcloud.bean;

/**
 * 日期和起止小时（AlertCommon.dateHoursPicker放在控件的tag里）
 */
public class BeanDateHourse {
	/** yyyy-MM-dd **/
	private String date;
	/** 两位的起始小时 **/
	private String beginHour;
	/** 两位的结束小时 **/
	private String endHour;

	public BeanDateHourse(String date, String beginHour, String endHour) {
		this.date = date;
		this.beginHour = beginHour;
		this.endHour = endHour;
	}

	public String getDate() {
		return date;
	}

	public String getBeginHour() {
		return beginHour;
	}

	public String getEndHour() {
		return endHour;
	}
}
