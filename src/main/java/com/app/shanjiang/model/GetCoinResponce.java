/*
 * Holds a coin value and a date as strings; the field named getDate yields the accessors
 * getGetDate and setGetDate.
 */
package com.app.shanjiang.model;

public class GetCoinResponce extends BaseBean{
	public String getDate;
	public String coin;
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getGetDate() {
		return getDate;
	}
	public void setGetDate(String getDate) {
		this.getDate = getDate;
	}	
	
}
