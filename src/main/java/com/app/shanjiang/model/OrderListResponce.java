/*
 * Holds one order list reply: the orders, a total count, a next-page marker, a pay time string and
 * share data strings, each a plain field with a getter and setter, on top of what BaseBean
 * carries.
 */
package com.app.shanjiang.model;

import java.util.List;

public class OrderListResponce extends BaseBean {

	private String nextPage;
	private String payTime;
	private int totals;
	private List<OrderListData> orders;
	private List<String> shareData;

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public List<OrderListData> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderListData> orders) {
		this.orders = orders;
	}

	public List<String> getShareData() {
		return shareData;
	}

	public void setShareData(List<String> shareData) {
		this.shareData = shareData;
	}
}
