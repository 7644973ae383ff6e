/*
 * One item entry used by both ForegroundBean and FavoriteBrandsBean.SaleSpecialBean: nine String
 * fields with plain accessors and no validation, each null until set.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class ForegroundItemBean implements Serializable {

	private String specialId;
	private String brandId;
	private String title;
	private String imgUrl;
	private String cornerIcon;
	/**
	 * Held as text rather than as a boolean like the down field in
	 * FavoriteBrandsBean.BrandItemBean, so tests on it must compare strings.
	 */
	private String flashDown;
	/**
	 * A String here, unlike the long saleTime in HomeResponce.CountDownBean, so time arithmetic
	 * needs a parse first.
	 */
	private String saleTime;
	private String salePoint;
	/**
	 * Kept as raw text; the same field name appears on HomeResponce.ItemData and
	 * HomeResponce.SalesTitleBean.
	 */
	private String wh;

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCornerIcon() {
		return cornerIcon;
	}

	public void setCornerIcon(String cornerIcon) {
		this.cornerIcon = cornerIcon;
	}

	public String getFlashDown() {
		return flashDown;
	}

	public void setFlashDown(String flashDown) {
		this.flashDown = flashDown;
	}

	public String getSaleTime() {
		return saleTime;
	}

	public void setSaleTime(String saleTime) {
		this.saleTime = saleTime;
	}

	public String getSalePoint() {
		return salePoint;
	}

	public void setSalePoint(String salePoint) {
		this.salePoint = salePoint;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}
}
