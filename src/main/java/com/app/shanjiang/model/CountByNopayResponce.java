/*
 * Wraps unpaid-order figures in a nested NopayData: the count and goods number as strings, and the
 * pay time as a nullable Integer.
 */
package com.app.shanjiang.model;

public class CountByNopayResponce extends BaseBean{
	
	private NopayData data;

	public NopayData getData() {
		return data;
	}

	public void setData(NopayData data) {
		this.data = data;
	}

	public class NopayData {

		private String nopayCount;
		private Integer payTime;
		private String nopayGoodsNum;
		
		public String getNopayCount() {
			return nopayCount;
		}

		public void setNopayCount(String nopayCount) {
			this.nopayCount = nopayCount;
		}

		/**
		 * Returns null when no pay time was set, so unboxing the result into an int at the caller
		 * throws NullPointerException.
		 */
		public Integer getPayTime() {
			return payTime;
		}

		public void setPayTime(Integer payTime) {
			this.payTime = payTime;
		}

		public String getNopayGoodsNum() {
			return nopayGoodsNum;
		}

		public void setNopayGoodsNum(String nopayGoodsNum) {
			this.nopayGoodsNum = nopayGoodsNum;
		}
		
	}

}
