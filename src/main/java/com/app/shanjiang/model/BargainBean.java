/*
 * Serializable record for one goods item with spec id, quantity, name, image, price, status, info
 * text, two long times, an address string and share details.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class BargainBean implements Serializable {

	private String goodsId;
	/**
	 * specId and num are ints and default to 0 when not provided.
	 */
	private int specId;
	private int num;
	private String goodsName;
	private String imageUrl;
	/**
	 * Price and status are strings, so callers compare or parse them as text.
	 */
	private String price;
	private String status;
	private String bargainInfo;
	/**
	 * Both times are longs; this class attaches no unit to them.
	 */
	private long bargainTime;
	private long bargainPayTime;
	private String bargainUrl;
	/**
	 * Nested share details, null unless set.
	 */
	private BargainShareBean share;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBargainInfo() {
		return bargainInfo;
	}

	public void setBargainInfo(String bargainInfo) {
		this.bargainInfo = bargainInfo;
	}

	public long getBargainTime() {
		return bargainTime;
	}

	public void setBargainTime(long bargainTime) {
		this.bargainTime = bargainTime;
	}

	public long getBargainPayTime() {
		return bargainPayTime;
	}

	public void setBargainPayTime(long bargainPayTime) {
		this.bargainPayTime = bargainPayTime;
	}

	public String getBargainUrl() {
		return bargainUrl;
	}

	public void setBargainUrl(String bargainUrl) {
		this.bargainUrl = bargainUrl;
	}

	public BargainShareBean getShare() {
		return share;
	}

	public void setShare(BargainShareBean share) {
		this.share = share;
	}
}
