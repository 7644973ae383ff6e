/*
 * Wraps one PayResultData under data. PayResultData holds order, price and display strings, a
 * coupon flag with its id and image, and a list of Goods. Each Goods carries a single AlbumData,
 * where OrderListData keeps a list of them. Every nested type implements Serializable, and
 * accessors store and return values unchanged.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class PayResultResponce extends BaseBean {

	private PayResultData data;

	public PayResultData getData() {
		return data;
	}

	public void setData(PayResultData data) {
		this.data = data;
	}

	public static class PayResultData implements Serializable {

		private String orderNo;
		/**
		 * An int, unlike the String num fields in OrderListData, so it reads 0 when never set.
		 */
		private int num;
		private String consignee;
		/**
		 * Kept as text; no arithmetic combines it with num here.
		 */
		private String goodsPrice;
		private String bgImg;
		private String cartoonImg;
		private String animIcon;
		private String flashStock;
		private String myWealth;
		/**
		 * Primitive flag that reads false until set. couponId and couponImage are separate fields,
		 * neither cleared nor checked when this flag changes.
		 */
		private boolean receiveCoupon;
		private String couponId;
		private String couponImage;
		/**
		 * Null rather than empty until set, and returned as the stored reference.
		 */
		private List<Goods> goods;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getBgImg() {
			return bgImg;
		}

		public void setBgImg(String bgImg) {
			this.bgImg = bgImg;
		}

		public String getCartoonImg() {
			return cartoonImg;
		}

		public void setCartoonImg(String cartoonImg) {
			this.cartoonImg = cartoonImg;
		}

		public String getAnimIcon() {
			return animIcon;
		}

		public void setAnimIcon(String animIcon) {
			this.animIcon = animIcon;
		}

		public String getFlashStock() {
			return flashStock;
		}

		public void setFlashStock(String flashStock) {
			this.flashStock = flashStock;
		}

		public String getMyWealth() {
			return myWealth;
		}

		public void setMyWealth(String myWealth) {
			this.myWealth = myWealth;
		}

		public boolean isReceiveCoupon() {
			return receiveCoupon;
		}

		public void setReceiveCoupon(boolean receiveCoupon) {
			this.receiveCoupon = receiveCoupon;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getCouponImage() {
			return couponImage;
		}

		public void setCouponImage(String couponImage) {
			this.couponImage = couponImage;
		}

		public List<Goods> getGoods() {
			return goods;
		}

		public void setGoods(List<Goods> goods) {
			this.goods = goods;
		}

		public static class Goods implements Serializable {

			/**
			 * Spelled goodId, unlike goodsId elsewhere in this package, so anything that maps by
			 * field name must use this spelling.
			 */
			private String goodId;
			private String name;
			private String price;
			private String shareUrl;
			/**
			 * A single AlbumData per goods entry, not a list.
			 */
			private AlbumData album;

			public String getGoodId() {
				return goodId;
			}

			public void setGoodId(String goodId) {
				this.goodId = goodId;
			}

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

			public String getShareUrl() {
				return shareUrl;
			}

			public void setShareUrl(String shareUrl) {
				this.shareUrl = shareUrl;
			}

			public AlbumData getAlbum() {
				return album;
			}

			public void setAlbum(AlbumData album) {
				this.album = album;
			}
		}
	}
}
