/*
 * Wraps personal center counters in a nested CenterData object. The counters mix types: the
 * account, unpaid, to-send, share, address and order values are strings, while the to-receive,
 * return, history, like and brand counts are ints. Callers must therefore parse the strings before
 * doing arithmetic.
 */
package com.app.shanjiang.model;

public class CenterResponce extends BaseBean {

	private CenterData data;

	public CenterData getData() {
		return data;
	}

	public void setData(CenterData data) {
		this.data = data;
	}

	/**
	 * An inner, non-static class, so creating one directly needs an enclosing CenterResponce
	 * instance, as in outer.new CenterData().
	 */
	public class CenterData {

		/*
		 * account: 我的余额
		 * nopayCount: 未付款订单数(待支付), waitSendCount: 待交付订单数(待发货),
		 * waitgoodsCount: 待收货订单数, shareCount: 奖励金, reGoodsCount: 退货订单数,
		 * addressCount: 我的地址数, orderCount: 全部订单数(仅显示), historyCount: 足迹数
		 * brandCount: 收藏的品牌个数, likeCount: 收藏的活动个数
		 */
		private String account;
		/**
		 * The string counts stay null when never set, whereas the int counts default to 0, so a
		 * missing value looks different from field to field.
		 */
		private String nopayCount;
		private String waitSendCount;
		private int waitgoodsCount;
		private String shareCount;
		private int reGoodsCount;
		private String addressCount;
		private String orderCount;
		private int historyCount;

		private int likeCount;
		private int brandCount;

		public int getBrandCount() {
			return brandCount;
		}

		public void setBrandCount(int brandCount) {
			this.brandCount = brandCount;
		}

		public int getHistoryCount() {
			return historyCount;
		}

		public void setHistoryCount(int historyCount) {
			this.historyCount = historyCount;
		}

		public String getAddressCount() {
			return addressCount;
		}

		public void setAddressCount(String addressCount) {
			this.addressCount = addressCount;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(int likeCount) {
			this.likeCount = likeCount;
		}

		public String getNopayCount() {
			return nopayCount;
		}

		public void setNopayCount(String nopayCount) {
			this.nopayCount = nopayCount;
		}

		public String getOrderCount() {
			return orderCount;
		}

		public void setOrderCount(String orderCount) {
			this.orderCount = orderCount;
		}

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
		}

		public int getWaitgoodsCount() {
			return waitgoodsCount;
		}

		public void setWaitgoodsCount(int waitgoodsCount) {
			this.waitgoodsCount = waitgoodsCount;
		}

		public String getWaitSendCount() {
			return waitSendCount;
		}

		public void setWaitSendCount(String waitSendCount) {
			this.waitSendCount = waitSendCount;
		}

		public int getReGoodsCount() {
			return reGoodsCount;
		}

		public void setReGoodsCount(int reGoodsCount) {
			this.reGoodsCount = reGoodsCount;
		}

		/**
		 * Returns the balance text exactly as stored; no formatting or rounding happens here.
		 */
		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

	}
}
