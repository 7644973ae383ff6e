/*
 * Carries one page of AddressData entries from a response, with the total and current page values,
 * which are kept as strings rather than numbers.
 */
package com.app.shanjiang.model;

import java.util.List;

public class AddrlistResponce extends BaseBean {

	private List<AddressData> data;
	private String totals;
	private String nowpage;

	public List<AddressData> getData() {
		return data;
	}

	public void setData(List<AddressData> data) {
		this.data = data;
	}

	public String getTotals() {
		return totals;
	}

	public void setTotals(String totals) {
		this.totals = totals;
	}

	public String getNowpage() {
		return nowpage;
	}

	public void setNowpage(String nowpage) {
		this.nowpage = nowpage;
	}
}
