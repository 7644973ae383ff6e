/*
 * Holder for share price, my stock and my wealth, all as text; myWealth is stored as given and
 * never computed from the other two.
 */
package com.app.shanjiang.model;

public class Wealth {

	private String sharePrice;
	private String myStock;
	private String myWealth;

	public String getSharePrice() {
		return sharePrice;
	}

	public void setSharePrice(String sharePrice) {
		this.sharePrice = sharePrice;
	}

	public String getMyStock() {
		return myStock;
	}

	public void setMyStock(String myStock) {
		this.myStock = myStock;
	}

	public String getMyWealth() {
		return myWealth;
	}

	public void setMyWealth(String myWealth) {
		this.myWealth = myWealth;
	}
}
