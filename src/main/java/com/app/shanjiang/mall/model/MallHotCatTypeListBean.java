/*
 * Serializable holder for one titled group of category-type entries: a title, an icon string, a
 * top flag and a list of MallCatTypeBean items kept as the list passed in.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;
import java.util.List;

public class MallHotCatTypeListBean implements Serializable {

	private String title;
	private String icon;
	/**
	 * A primitive boolean, so it reads false when never set.
	 */
	private boolean top;
	private List<MallCatTypeBean> items;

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

	public List<MallCatTypeBean> getItems() {
		return items;
	}

	public void setItems(List<MallCatTypeBean> items) {
		this.items = items;
	}
}
