/*
 * Flat holder of return detail on top of BaseBean. It keeps order number, consignee, mobile,
 * address, payment, invoice and delivery fields, a single ReturnGoodsData, and lists of
 * ReturnPriceData, StatusData and StepData. Values pass through plain accessors with no checks.
 * The lists are stored and returned by reference and are null until set.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class ReturnGoodsDetailResponce extends BaseBean {

	private String orderNo;
	/**
	 * The lowercase b prefix yields accessors getbConsignee and setbConsignee; bMobile and
	 * bAddress follow the same pattern.
	 */
	private String bConsignee;
	private String bMobile;
	private String bAddress;
	private String info;
	private String submitTime;
	private String payName;
	private String bestTime;
	/**
	 * An int rather than a boolean like the invoice field in GoodsPriceResponce, so it reads 0
	 * when never set and callers compare numbers.
	 */
	private int isInvoice;
	private String invoiceTitle;
	private String remark;
	private String logisticsCompanyId;
	private String deliveryInnerNo;
	/**
	 * Also an int that reads 0 when never set.
	 */
	private int showDelivery;
	/**
	 * One goods object, not a list, unlike the three list fields that follow.
	 */
	private ReturnGoodsData goods;
	/**
	 * Each ReturnPriceData pairs a name with a price string; the list keeps whatever order the
	 * setter received.
	 */
	private List<ReturnPriceData> returnPrice;
	/**
	 * Each StatusData holds a name, an int activate and a boolean showStatus, in whatever order
	 * the setter received.
	 */
	private List<StatusData> status;
	/**
	 * Each StepData holds a times string and a text string; neither is parsed here.
	 */
	private List<StepData> step;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getbConsignee() {
		return bConsignee;
	}

	public void setbConsignee(String bConsignee) {
		this.bConsignee = bConsignee;
	}

	public String getbMobile() {
		return bMobile;
	}

	public void setbMobile(String bMobile) {
		this.bMobile = bMobile;
	}

	public String getbAddress() {
		return bAddress;
	}

	public void setbAddress(String bAddress) {
		this.bAddress = bAddress;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLogisticsCompanyId() {
		return logisticsCompanyId;
	}

	public void setLogisticsCompanyId(String logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
	}

	public String getDeliveryInnerNo() {
		return deliveryInnerNo;
	}

	public void setDeliveryInnerNo(String deliveryInnerNo) {
		this.deliveryInnerNo = deliveryInnerNo;
	}

	public int getShowDelivery() {
		return showDelivery;
	}

	public void setShowDelivery(int showDelivery) {
		this.showDelivery = showDelivery;
	}

	public ReturnGoodsData getGoods() {
		return goods;
	}

	public void setGoods(ReturnGoodsData goods) {
		this.goods = goods;
	}

	public List<ReturnPriceData> getReturnPrice() {
		return returnPrice;
	}

	public void setReturnPrice(List<ReturnPriceData> returnPrice) {
		this.returnPrice = returnPrice;
	}

	public List<StatusData> getStatus() {
		return status;
	}

	public void setStatus(List<StatusData> status) {
		this.status = status;
	}

	public List<StepData> getStep() {
		return step;
	}

	public void setStep(List<StepData> step) {
		this.step = step;
	}

	/**
	 * Goods fields for a return, close to OrderListData.GoodsDetail but with an int isSale and
	 * without specId, returnStatus or isBask.
	 */
	public static class ReturnGoodsData implements Serializable {

		private String goodsId;
		private String goodsName;
		private String imgUrl;
		private String price;
		private String num;
		private String skuSize;
		private String color;
		/**
		 * Primitive int, so it reads 0 when never set.
		 */
		private int isSale;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getSkuSize() {
			return skuSize;
		}

		public void setSkuSize(String skuSize) {
			this.skuSize = skuSize;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public int getIsSale() {
			return isSale;
		}

		public void setIsSale(int isSale) {
			this.isSale = isSale;
		}
	}

	public static class ReturnPriceData implements Serializable {

		private String name;
		private String price;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	public static class StatusData implements Serializable {

		private String statusName;
		/**
		 * activate is an int and showStatus a boolean, so they read 0 and false until set; nothing
		 * here relates one to the other.
		 */
		private int activate;
		private boolean showStatus;

		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public int getActivate() {
			return activate;
		}

		public void setActivate(int activate) {
			this.activate = activate;
		}

		public boolean isShowStatus() {
			return showStatus;
		}

		public void setShowStatus(boolean showStatus) {
			this.showStatus = showStatus;
		}
	}

	public static class StepData implements Serializable {

		/**
		 * Both fields are text, and entries carry no index, so sequence comes only from list
		 * order.
		 */
		private String times;
		private String text;

		public String getTimes() {
			return times;
		}

		public void setTimes(String times) {
			this.times = times;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
