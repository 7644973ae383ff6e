/*
 * Response extending BaseBean whose data is a list of goods entries, each with prices, sale info,
 * stock count, open and close times, three image sizes, a breakage text group and an album of
 * images. All fields but stocknum are strings, and each album entry holds a title with two image
 * sizes.
 */
package com.app.shanjiang.model;

import java.util.List;

public class BrandResponce extends BaseBean {

	private List<BrandData> data;

	public List<BrandData> getData() {
		return data;
	}

	public void setData(List<BrandData> data) {
		this.data = data;
	}

	/**
	 * One goods entry; fields stay null when the data leaves them out.
	 */
	public static class BrandData {

		private String goodsId;
		private String label;
		/**
		 * Both prices are strings, so comparing them needs parsing.
		 */
		private String shopPrice;
		private String crazyPrice;
		private String saletype;
		private String type;
		private String viewnum;
		private String surplus;
		/**
		 * The only numeric field in this entry; it defaults to 0 when missing.
		 */
		private int stocknum;
		private String activitycontent;
		/**
		 * Open and close times are strings with no format enforced here.
		 */
		private String openTime;
		private String closeTime;
		/**
		 * Three address strings for the same image at different sizes; the caller picks one.
		 */
		private String img120url;
		private String img320url;
		private String img640url;
		/**
		 * breakageText, breakageImg and breakageTitle form one group of three strings.
		 */
		private String breakageText;
		private String breakageImg;
		private String breakageTitle;
		/**
		 * Null when the data has no album.
		 */
		private List<BrandAlbum> album;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getShopPrice() {
			return shopPrice;
		}

		public void setShopPrice(String shopPrice) {
			this.shopPrice = shopPrice;
		}

		public String getCrazyPrice() {
			return crazyPrice;
		}

		public void setCrazyPrice(String crazyPrice) {
			this.crazyPrice = crazyPrice;
		}

		public String getSaletype() {
			return saletype;
		}

		public void setSaletype(String saletype) {
			this.saletype = saletype;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getViewnum() {
			return viewnum;
		}

		public void setViewnum(String viewnum) {
			this.viewnum = viewnum;
		}

		public String getSurplus() {
			return surplus;
		}

		public void setSurplus(String surplus) {
			this.surplus = surplus;
		}

		public int getStocknum() {
			return stocknum;
		}

		public void setStocknum(int stocknum) {
			this.stocknum = stocknum;
		}

		public String getActivitycontent() {
			return activitycontent;
		}

		public void setActivitycontent(String activitycontent) {
			this.activitycontent = activitycontent;
		}

		public String getOpenTime() {
			return openTime;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public String getCloseTime() {
			return closeTime;
		}

		public void setCloseTime(String closeTime) {
			this.closeTime = closeTime;
		}

		public String getImg120url() {
			return img120url;
		}

		public void setImg120url(String img120url) {
			this.img120url = img120url;
		}

		public String getImg320url() {
			return img320url;
		}

		public void setImg320url(String img320url) {
			this.img320url = img320url;
		}

		public String getImg640url() {
			return img640url;
		}

		public void setImg640url(String img640url) {
			this.img640url = img640url;
		}

		public String getBreakageText() {
			return breakageText;
		}

		public void setBreakageText(String breakageText) {
			this.breakageText = breakageText;
		}

		public String getBreakageImg() {
			return breakageImg;
		}

		public void setBreakageImg(String breakageImg) {
			this.breakageImg = breakageImg;
		}

		public String getBreakageTitle() {
			return breakageTitle;
		}

		public void setBreakageTitle(String breakageTitle) {
			this.breakageTitle = breakageTitle;
		}

		public List<BrandAlbum> getAlbum() {
			return album;
		}

		public void setAlbum(List<BrandAlbum> album) {
			this.album = album;
		}

		/**
		 * Album image with a title and two image sizes.
		 */
		public static class BrandAlbum {

			private String title;
			private String img320url;
			private String img640url;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getImg320url() {
				return img320url;
			}

			public void setImg320url(String img320url) {
				this.img320url = img320url;
			}

			public String getImg640url() {
				return img640url;
			}

			public void setImg640url(String img640url) {
				this.img640url = img640url;
			}
		}
	}
}
