/*
 * Response extending BaseBean whose data holds a single coin value as a string.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class CommitResponce extends BaseBean {

	private CommitData data;

	public CommitData getData() {
		return data;
	}

	public void setData(CommitData data) {
		this.data = data;
	}

	public static class CommitData implements Serializable {

		/**
		 * Kept as text, so arithmetic needs parsing first.
		 */
		private String coin;

		public String getCoin() {
			return coin;
		}

		public void setCoin(String coin) {
			this.coin = coin;
		}
	}
}
