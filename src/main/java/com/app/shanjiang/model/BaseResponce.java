/*
 * Generic response whose data is a plain string.
 */
package com.app.shanjiang.model;

public class BaseResponce extends BaseBean {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
