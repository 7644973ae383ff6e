/*
 * Category entry extending BaseBean, so it carries result and message alongside id, two icon
 * addresses and a selected flag.
 */
package com.app.shanjiang.model;

public class CatsResponce extends BaseBean {

	private String catId;
	private String catIcon;
	private String catPressIcon;
	/**
	 * Defaults to false until setSelected changes it.
	 */
	private boolean selected;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatIcon() {
		return catIcon;
	}

	public void setCatIcon(String catIcon) {
		this.catIcon = catIcon;
	}

	public String getCatPressIcon() {
		return catPressIcon;
	}

	public void setCatPressIcon(String catPressIcon) {
		this.catPressIcon = catPressIcon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
