/*
 * Flat serializable model with title, icon, brand, price, count and time fields plus a list of
 * category entries. Four column accessors read entries 0 to 3 of that list through one
 * bounds-checked helper, returning null where the list is missing or too short.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;
import java.util.List;

public class MallClassifyTransBean implements Serializable {

	/**
	 * An int with no meaning defined here; it defaults to 0.
	 */
	private int type;
	private int position;
	private String title;
	private String icon;
	private boolean top;
	private String brandId;
	private String brandName;
	private String imgUrl;
	/**
	 * Price kept as text, so arithmetic needs parsing first.
	 */
	private String cutPrice;
	private int max;
	private int likeNum;
	/**
	 * A long, so large time values fit without overflow.
	 */
	private long saleTime;
	private String catName;
	/**
	 * May stay null; the column accessors treat null the same as an empty list.
	 */
	private List<MallCatTypeBean> items;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCutPrice() {
		return cutPrice;
	}

	public void setCutPrice(String cutPrice) {
		this.cutPrice = cutPrice;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public long getSaleTime() {
		return saleTime;
	}

	public void setSaleTime(long saleTime) {
		this.saleTime = saleTime;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public List<MallCatTypeBean> getItems() {
		return items;
	}

	public void setItems(List<MallCatTypeBean> items) {
		this.items = items;
	}

	/**
	 * The four accessors map to indices 0, 1, 2 and 3 in order.
	 */
	public MallCatTypeBean getFirstCatType() {
		return getCatType(0);
	}

	public MallCatTypeBean getSecondCatType() {
		return getCatType(1);
	}

	public MallCatTypeBean getThreeCatType() {
		return getCatType(2);
	}

	public MallCatTypeBean getFourCatType() {
		return getCatType(3);
	}

	// the cat type shown in the given column of a row, null when the row is shorter
	private MallCatTypeBean getCatType(int index) {
		// Example: with two items, getSecondCatType returns items.get(1) while getThreeCatType
		// returns null instead of throwing.
		return items != null && index < items.size() ? items.get(index) : null;
	}
}
