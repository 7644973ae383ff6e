/*
 * Serializable favourite-list entry with goods id, name, thumbnail, price, colour, size and status
 * text. Every field, the price included, is a String, so nothing here parses or formats numbers.
 * The accessors keep the underscore field names and only read or write the field; FavInfo holds a
 * list of these entries.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class FavData implements Serializable {
	private String goods_id;
	private String good_name;
	private String good_thumb;
	private String price;
	private String color;
	private String skuSize;
	/** 已下架 / 卖光了 */
	private String status_text;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getGood_thumb() {
		return good_thumb;
	}

	public void setGood_thumb(String good_thumb) {
		this.good_thumb = good_thumb;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSkuSize() {
		return skuSize;
	}

	public void setSkuSize(String skuSize) {
		this.skuSize = skuSize;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
}
