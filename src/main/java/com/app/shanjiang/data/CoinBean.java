/*
 * Carries the server reply for a coin claim: an int result code, a message, and the coin amount
 * and claim date, both kept as strings.
 */
package com.app.shanjiang.data;

/**
 * 领取数币结果 (m=coin&a=getCoin)
 */
public class CoinBean {
	/** 1 领到数币, 0 今天已领过 */
	private int result;
	private String message;
	private String coin;
	private String getDate;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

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
