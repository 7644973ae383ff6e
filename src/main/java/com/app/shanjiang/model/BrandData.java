/*
 * Describes a brand entry with id, name, icon, like count and flags, and turns the integer down
 * flag into a boolean when it is read.
 */
package com.app.shanjiang.model;

public class BrandData {

	private Integer max;
	private String brandId;
	private String brandName;
	private String brandIcon;
	private Integer likeNum;
	private Integer isDown;
	/**
	 * Unlike isDown, this is a plain boolean, so it reads as false until it is set.
	 */
	private boolean isLike;
	private String specialId;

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

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public Integer getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}

	/**
	 * Unboxes isDown, so it must be set first or a NullPointerException follows; 1 gives true, and
	 * any other value, such as 0 or 2, gives false.
	 */
	public boolean getIsDown() {
		return isDown == 1 ? true : false;
	}

	public void setIsDown(Integer isDown) {
		this.isDown = isDown;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

}
