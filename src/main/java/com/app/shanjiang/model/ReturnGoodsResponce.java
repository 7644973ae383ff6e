/*
 * Pages return entries: a nextPage string and a list of OrdersData. Each entry holds a return
 * number, a state string, a total price string and one OrdersGoods. OrdersGoods keeps six text
 * fields for name, image, price, count, size and color, passed through plain accessors.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class ReturnGoodsResponce extends BaseBean {

	private String nextPage;
	private List<OrdersData> orders;

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public List<OrdersData> getOrders() {
		return orders;
	}

	public void setOrders(List<OrdersData> orders) {
		this.orders = orders;
	}

	public static class OrdersData implements Serializable {

		private String returnNo;
		/**
		 * Text, not an int or enum, so checks on it must compare strings.
		 */
		private String state;
		/**
		 * Kept as text and not derived from the goods price and num; checking that they agree
		 * means parsing both.
		 */
		private String totalPrice;
		/**
		 * A single goods object per entry, not a list.
		 */
		private OrdersGoods goods;

		public String getReturnNo() {
			return returnNo;
		}

		public void setReturnNo(String returnNo) {
			this.returnNo = returnNo;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public OrdersGoods getGoods() {
			return goods;
		}

		public void setGoods(OrdersGoods goods) {
			this.goods = goods;
		}
	}

	/**
	 * Has the same six fields as OrderListData.GoodsDetail's name, image, price, count, size and
	 * color fields, all as Strings. It is a separate type, so values are copied field by field
	 * between the two.
	 */
	public static class OrdersGoods implements Serializable {

		private String goodsName;
		private String imgUrl;
		private String price;
		private String num;
		private String skuSize;
		private String color;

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
	}
}
