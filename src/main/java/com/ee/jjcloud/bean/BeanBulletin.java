/*
 * Holds one bulletin record as plain string fields with getters and setters, plus string key
 * constants for request parameters and result columns that callers use to look values up. Nothing
 * in the class reads those keys itself. Every field starts null and is filled only through its
 * setter, and publicDt stays an unparsed string.
 */
package com.ee.jjcloud.bean;

import java.io.Serializable;

/**
 * 公告通知
 */
public class BeanBulletin implements Serializable {
	/**
	 * Fixed so the serialized form of a bulletin stays readable after recompiling, as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = -1423419946825396336L;

	public static final String PARAM_BUL_ID = "BUL_ID";
	public static final String PARAM_USER_ID = "USER_ID";
	public static final String PARAM_PAGE = "PAGE";
	public static final String PARAM_TERM_CRS_NAME = "TERM_CRS_NAME";

	public static final String COLUMN_BUL_ID = "BUL_ID";
	public static final String COLUMN_TOPIC = "TOPIC";
	public static final String COLUMN_PUBLIC_DT = "PUBLIC_DT";
	public static final String COLUMN_AUTHOR = "AUTHOR";
	public static final String COLUMN_BUL_TYPE = "BUL_TYPE";
	public static final String COLUMN_CONTENT = "CONTENT";
	public static final String COLUMN_BRIEF = "BRIEF";
	/**
	 * INFOLIST and COUNT have no matching field, so values under these keys are not held by a
	 * bulletin instance.
	 */
	public static final String COLUMN_INFOLIST = "INFOLIST";
	public static final String COLUMN_COUNT = "COUNT";

	private String bulId;
	private String topic;
	private String publicDt;
	private String author;
	private String bulType;
	private String content;
	private String brief;

	public String getBulType() {
		return bulType;
	}

	public void setBulType(String bulType) {
		this.bulType = bulType;
	}

	public String getBulId() {
		return bulId;
	}

	public void setBulId(String bulId) {
		this.bulId = bulId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getPublicDt() {
		return publicDt;
	}

	public void setPublicDt(String publicDt) {
		this.publicDt = publicDt;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
