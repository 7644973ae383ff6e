/*
 * Wraps a list of ForegroundItemBean entries on top of BaseBean, stored and returned as the same
 * reference.
 */
package com.app.shanjiang.model;

import java.util.List;

public class ForegroundBean extends BaseBean {

	private List<ForegroundItemBean> data;

	public List<ForegroundItemBean> getData() {
		return data;
	}

	public void setData(List<ForegroundItemBean> data) {
		this.data = data;
	}
}
