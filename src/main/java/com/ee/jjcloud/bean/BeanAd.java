/*
 * Holds one ad's title, link address and image path as plain properties; all start null and the
 * setters store values unchecked.
 */
package com.ee.jjcloud.bean;

/**
 * 广告
 */
public class BeanAd {
	private String adTitle;
	private String adUrl;
	private String imgPath;

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
