/*
 * Response extending BaseBean whose data holds order number, name, amount, pay address and pay
 * time, all as strings.
 */
package com.app.shanjiang.model;

public class AddResponce extends BaseBean {

	private AddData data;

	public AddData getData() {
		return data;
	}

	public void setData(AddData data) {
		this.data = data;
	}

	/**
	 * Data part of the response; null if the payload left it out.
	 */
	public static class AddData {

		private String orderNo;
		private String orderName;
		/**
		 * Amount kept as text, so any calculation needs parsing first.
		 */
		private String orderAmount;
		private String proxyPayUrl;
		private String payTime;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getOrderName() {
			return orderName;
		}

		public void setOrderName(String orderName) {
			this.orderName = orderName;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}

		public String getProxyPayUrl() {
			return proxyPayUrl;
		}

		public void setProxyPayUrl(String proxyPayUrl) {
			this.proxyPayUrl = proxyPayUrl;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}
	}
}
