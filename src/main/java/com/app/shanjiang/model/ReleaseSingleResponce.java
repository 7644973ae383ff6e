/*
 * Wraps one ReleaseSingleData, which holds an int totals and a list of GoodsData. Each GoodsData
 * has an int goodsId and text fields for spec, name, picture, three prices, color, size and order
 * time. Nothing ties totals to the list length, so the two can differ.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class ReleaseSingleResponce extends BaseBean {

	private ReleaseSingleData data;

	public ReleaseSingleData getData() {
		return data;
	}

	public void setData(ReleaseSingleData data) {
		this.data = data;
	}

	public static class ReleaseSingleData implements Serializable {

		/**
		 * Primitive int, 0 when never set, stored independently of goods.size().
		 */
		private int totals;
		private List<GoodsData> goods;

		public int getTotals() {
			return totals;
		}

		public void setTotals(int totals) {
			this.totals = totals;
		}

		public List<GoodsData> getGoods() {
			return goods;
		}

		public void setGoods(List<GoodsData> goods) {
			this.goods = goods;
		}

		public static class GoodsData implements Serializable {

			/**
			 * An int here, whereas OrderListData.GoodsDetail and ReturnGoodsData keep goodsId as a
			 * String, so ids move between them only through conversion.
			 */
			private int goodsId;
			private String specId;
			private String goodsName;
			private String pic;
			/**
			 * price, cutPrice and shopPrice are separate texts. None is derived from another here,
			 * and any difference must be computed after parsing.
			 */
			private String price;
			private String cutPrice;
			private String shopPrice;
			private String color;
			/**
			 * Lowercase skusize, unlike skuSize on the other goods types, so its accessors are
			 * getSkusize and setSkusize.
			 */
			private String skusize;
			private String orderTime;

			public int getGoodsId() {
				return goodsId;
			}

			public void setGoodsId(int goodsId) {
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

			public String getPic() {
				return pic;
			}

			public void setPic(String pic) {
				this.pic = pic;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getCutPrice() {
				return cutPrice;
			}

			public void setCutPrice(String cutPrice) {
				this.cutPrice = cutPrice;
			}

			public String getShopPrice() {
				return shopPrice;
			}

			public void setShopPrice(String shopPrice) {
				this.shopPrice = shopPrice;
			}

			public String getColor() {
				return color;
			}

			public void setColor(String color) {
				this.color = color;
			}

			public String getSkusize() {
				return skusize;
			}

			public void setSkusize(String skusize) {
				this.skusize = skusize;
			}

			public String getOrderTime() {
				return orderTime;
			}

			public void setOrderTime(String orderTime) {
				this.orderTime = orderTime;
			}
		}
	}
}
