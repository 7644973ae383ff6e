/*
 * One order row, the entry type of both OrderListResponce and NopayListResponce. Most top-level
 * fields are Strings, including amount, count and isProxyPay. StateText and OrderListDelivery each
 * hold a single pair of texts, while album and goods are lists. GoodsDetail repeats per-item id,
 * price, count and variant fields. Every type here implements Serializable and has plain accessors
 * with no checks.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class OrderListData implements Serializable {

	private String orderId;
	private String orderNo;
	private String orderName;
	/**
	 * Text, not a number, so totals or comparisons need a parse first; the value passes through
	 * unchanged.
	 */
	private String orderAmount;
	private String orderState;
	private String orderTime;
	private String goodsId;
	/**
	 * Order-level count as text. Each GoodsDetail carries its own num too, and no code here keeps
	 * the two in step.
	 */
	private String num;
	private String paymentId;
	/**
	 * Despite the is prefix this is a String, so a test on it must compare text rather than read a
	 * boolean.
	 */
	private String isProxyPay;
	/**
	 * Stored alongside isProxyPay; no code here ties setting this URL to that value.
	 */
	private String proxyPayUrl;
	private StateText stateText;
	private OrderListDelivery delivery;
	/**
	 * album and goods are separate lists, each null rather than empty until set and returned as
	 * the stored reference.
	 */
	private List<AlbumData> album;
	private List<GoodsDetail> goods;
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean timeEnd;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getIsProxyPay() {
		return isProxyPay;
	}

	public void setIsProxyPay(String isProxyPay) {
		this.isProxyPay = isProxyPay;
	}

	public String getProxyPayUrl() {
		return proxyPayUrl;
	}

	public void setProxyPayUrl(String proxyPayUrl) {
		this.proxyPayUrl = proxyPayUrl;
	}

	public StateText getStateText() {
		return stateText;
	}

	public void setStateText(StateText stateText) {
		this.stateText = stateText;
	}

	public OrderListDelivery getDelivery() {
		return delivery;
	}

	public void setDelivery(OrderListDelivery delivery) {
		this.delivery = delivery;
	}

	public List<AlbumData> getAlbum() {
		return album;
	}

	public void setAlbum(List<AlbumData> album) {
		this.album = album;
	}

	public List<GoodsDetail> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsDetail> goods) {
		this.goods = goods;
	}

	public boolean isTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(boolean timeEnd) {
		this.timeEnd = timeEnd;
	}

	/**
	 * Pairs a label with a color string; the color text is stored as given, with no parsing.
	 */
	public static class StateText implements Serializable {

		private String text;
		private String color;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}
	}

	/**
	 * A single delivery block per order, not a list, with two text fields.
	 */
	public static class OrderListDelivery implements Serializable {

		private String deliveryName;
		private String text;

		public String getDeliveryName() {
			return deliveryName;
		}

		public void setDeliveryName(String deliveryName) {
			this.deliveryName = deliveryName;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * Per-item row inside an order. goodsId here is a String, whereas ReleaseSingleResponce's
	 * GoodsData keeps goodsId as an int.
	 */
	public static class GoodsDetail implements Serializable {

		private String goodsId;
		private String specId;
		private String goodsName;
		private String imgUrl;
		/**
		 * price and num are both text, so a line total needs both parsed.
		 */
		private String price;
		private String num;
		private String skuSize;
		private String color;
		private String returnStatus;
		/**
		 * A boolean field named isBask with accessors getIsBask and setIsBask, so bean
		 * introspection sees a property called isBask. Renaming either side changes that property
		 * name.
		 */
		private boolean isBask;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getSpecId() {
			return specId;
		}

		public void setSpecId(String specId) {
			this.specId = specId;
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

		public String getReturnStatus() {
			return returnStatus;
		}

		public void setReturnStatus(String returnStatus) {
			this.returnStatus = returnStatus;
		}

		public boolean getIsBask() {
			return isBask;
		}

		public void setIsBask(boolean isBask) {
			this.isBask = isBask;
		}
	}
}
