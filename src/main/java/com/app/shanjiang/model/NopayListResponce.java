/*
 * Holds a list of OrderListData, the same entry type OrderListResponce uses, plus a list of share
 * strings. Both lists are stored and returned by reference.
 */
package com.app.shanjiang.model;

import java.util.List;

public class NopayListResponce extends BaseBean {

	private List<OrderListData> data;
	private List<String> shareData;

	public List<OrderListData> getData() {
		return data;
	}

	public void setData(List<OrderListData> data) {
		this.data = data;
	}

	public List<String> getShareData() {
		return shareData;
	}

	public void setShareData(List<String> shareData) {
		this.shareData = shareData;
	}
}
