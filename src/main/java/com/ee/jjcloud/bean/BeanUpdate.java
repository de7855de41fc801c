/*
 * Plain holder for an update's download address and version string, both null until set.
 */
package com.ee.jjcloud.bean;

/**
 * 应用商店返回的新版本
 */
public class BeanUpdate {
	private String url;
	private String version;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
