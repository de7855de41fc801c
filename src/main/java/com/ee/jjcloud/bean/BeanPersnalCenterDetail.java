/*
 * Holds the detail of one record keyed by bulId as five string fields with plain getters and
 * setters, plus two parameter key constants. It extends Bean rather than implementing Serializable
 * directly and declares no serialVersionUID of its own.
 */
package com.ee.jjcloud.bean;

import fay.frame.tools.Bean;

/**
 * 首页,公告通知详情
 */
public class BeanPersnalCenterDetail extends Bean {

	public static final String PARAM_BUL_ID = "BUL_ID";
	/**
	 * This is a dotted key, unlike the plain BUL_ID key above.
	 */
	public static final String PARAM_FORMMAP_PARAMETERS = "formMap.parameters";

	private String bulId;
	private String topic;
	private String publicDt;
	private String content;
	private String author;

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

	public String getPublicDt() {
		return publicDt;
	}

	public void setPublicDt(String publicDt) {
		this.publicDt = publicDt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
