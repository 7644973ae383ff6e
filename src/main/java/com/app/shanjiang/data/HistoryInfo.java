/*
 * Serializable recently viewed goods entry with an id, a name, an image URL and a price, all held
 * as strings. The getters and setters only read or write each field, with no checks or conversion.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class HistoryInfo implements Serializable {
	private String goodsId;
	private String goodsName;
	private String imgUrl;
	private String crazyPrice;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCrazyPrice() {
		return crazyPrice;
	}

	public void setCrazyPrice(String crazyPrice) {
		this.crazyPrice = crazyPrice;
	}
}
