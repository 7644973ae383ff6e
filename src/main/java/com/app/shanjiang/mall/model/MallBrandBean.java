/*
 * Serializable brand section: a header icon and title plus the list of brand item entries shown
 * beneath them.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;
import java.util.List;

public class MallBrandBean implements Serializable {

	private String icon;
	private String title;
	/**
	 * Null until set; the getter returns the stored list reference itself.
	 */
	private List<MallBrandItemBean> items;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<MallBrandItemBean> getItems() {
		return items;
	}

	public void setItems(List<MallBrandItemBean> items) {
		this.items = items;
	}
}
