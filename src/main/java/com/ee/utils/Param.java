/*
 * One multipart field that holds either a text value or a file; each constructor leaves the other
 * field null, and that null is how a text part is recognised.
 */
package com.ee.utils;

import java.io.File;

/**
 * multipart表单的一项：文本值或文件
 */
public class Param {
	private String name;
	private String value;
	private File file;

	public Param(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public Param(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 为null时本项是文本
	 */
	public File getFile() {
		return file;
	}
}
