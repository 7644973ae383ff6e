/*
 * Coupon entry with id, name, price and expiry text plus two boolean flags.
 */
package com.app.shanjiang.model;

public class EventCouponBean {

	private String couponId;
	private String name;
	private String price;
	/**
	 * Expiry kept as text with no date parsing here.
	 */
	private String expiryDate;
	/**
	 * receive and userChoose are independent flags, each false by default.
	 */
	private boolean receive;
	private boolean userChoose;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public boolean isUserChoose() {
		return userChoose;
	}

	public void setUserChoose(boolean userChoose) {
		this.userChoose = userChoose;
	}
}
