/*
 * Lists PayData entries, each an int payId with a payName, plus one proxy string; PaymentResponce
 * carries the same proxy field on its own.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class PayTypeResponce extends BaseBean {

	private List<PayData> data;
	private String proxy;

	public List<PayData> getData() {
		return data;
	}

	public void setData(List<PayData> data) {
		this.data = data;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public static class PayData implements Serializable {

		/**
		 * Primitive int, so it reads 0 when never set; nothing here checks ids for uniqueness
		 * across the list.
		 */
		private int payId;
		private String payName;

		public int getPayId() {
			return payId;
		}

		public void setPayId(int payId) {
			this.payId = payId;
		}

		public String getPayName() {
			return payName;
		}

		public void setPayName(String payName) {
			this.payName = payName;
		}
	}
}
