/*
 * Serializable category entry with a numeric id, display name and image address.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class MallCatTypeBean implements Serializable {

	/**
	 * An int that stays 0 if never set.
	 */
	private int catId;
	private String catName;
	private String imgUrl;

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
