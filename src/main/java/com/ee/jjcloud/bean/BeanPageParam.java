/*
 * Paging state: the current page defaults to 1 and can be set, while the page size stays 10 with
 * no setter.
 */
package com.ee.jjcloud.bean;

/**
 * 分页参数
 */
public class BeanPageParam {
	/** 当前页，从第1页开始 **/
	private int current = 1;
	/** 每页条数 **/
	private int pageRow = 10;

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getPageRow() {
		return pageRow;
	}
}
