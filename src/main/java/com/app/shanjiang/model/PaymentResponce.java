/*
 * Adds a single proxy string to BaseBean, the same field PayTypeResponce carries.
 */
package com.app.shanjiang.model;

public class PaymentResponce extends BaseBean {

	private String proxy;

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
}
