/*
 * Serializable record of one coupon: its id, an int type, price and explain texts, a normal and a
 * pressed icon string, and a received flag, with plain accessors only.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class SpecialCouponBean implements Serializable {

	private String couponId;
	/**
	 * Stays 0 until set, so 0 can also mean the value was never filled.
	 */
	private int type;
	/**
	 * Price is kept as text, so nothing here parses or formats it.
	 */
	private String price;
	private String explain;
	private String icon;
	private String pressIcon;
	/**
	 * False until set; its getter is isReceive, not getReceive.
	 */
	private boolean receive;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPressIcon() {
		return pressIcon;
	}

	public void setPressIcon(String pressIcon) {
		this.pressIcon = pressIcon;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}
}
