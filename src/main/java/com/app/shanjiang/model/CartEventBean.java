/*
 * Cart event with title, label, prompt, a show flag and two lists of coupon entries.
 */
package com.app.shanjiang.model;

import java.util.List;

public class CartEventBean {

	private String title;
	private String label;
	private String prompt;
	/**
	 * Defaults to false when the data omits it.
	 */
	private boolean show;
	private List<EventCouponBean> options;
	/**
	 * options and coupons share the same entry type but are kept as separate lists.
	 */
	private List<EventCouponBean> coupons;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public List<EventCouponBean> getOptions() {
		return options;
	}

	public void setOptions(List<EventCouponBean> options) {
		this.options = options;
	}

	public List<EventCouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<EventCouponBean> coupons) {
		this.coupons = coupons;
	}
}
