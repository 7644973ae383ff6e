/*
 * Cart group tying a special's id and name to its event list and its goods list.
 */
package com.app.shanjiang.model;

import java.util.List;

public class CartSpecilal {

	private String specialId;
	private String specialName;
	private List<CartEventBean> events;
	/**
	 * Null until set; the getter returns the stored list itself.
	 */
	private List<GoodsData> goods;

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public List<CartEventBean> getEvents() {
		return events;
	}

	public void setEvents(List<CartEventBean> events) {
		this.events = events;
	}

	public List<GoodsData> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsData> goods) {
		this.goods = goods;
	}
}
