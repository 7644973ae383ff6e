/*
 * A BaseBean response that also carries a total price, kept as a string.
 */
package com.app.shanjiang.goods.model;

import com.app.shanjiang.model.BaseBean;

public class CollocationPriceBean extends BaseBean {

	private String totalPrice;

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
