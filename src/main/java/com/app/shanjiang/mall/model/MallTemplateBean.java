/*
 * Response model for a mall page, extending BaseBean so success and message come from result and
 * message. It bundles a banner list with its ratio string, two brand sections of the same type, a
 * list of templates each pairing an int type with item entries, and a goods section. The nested
 * classes implement Serializable themselves so the whole tree can be serialized with the bean.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MallTemplateBean extends BaseBean {

	/**
	 * Held as a string; turning it into a number is up to the caller.
	 */
	private String bannerRatio;
	private List<MallBannerBean> banners;
	/**
	 * brands and downBrands share MallBrandBean, so each has its own icon, title and item list.
	 */
	private MallBrandBean brands;
	private MallBrandBean downBrands;
	/**
	 * Each template carries its own item list; an absent list stays null.
	 */
	private List<MallTemplates> templates;
	private MallGoodsItemBean goods;

	public String getBannerRatio() {
		return bannerRatio;
	}

	public void setBannerRatio(String bannerRatio) {
		this.bannerRatio = bannerRatio;
	}

	public List<MallBannerBean> getBanners() {
		return banners;
	}

	public void setBanners(List<MallBannerBean> banners) {
		this.banners = banners;
	}

	public MallBrandBean getBrands() {
		return brands;
	}

	public void setBrands(MallBrandBean brands) {
		this.brands = brands;
	}

	public MallBrandBean getDownBrands() {
		return downBrands;
	}

	public void setDownBrands(MallBrandBean downBrands) {
		this.downBrands = downBrands;
	}

	public List<MallTemplates> getTemplates() {
		return templates;
	}

	public void setTemplates(List<MallTemplates> templates) {
		this.templates = templates;
	}

	public MallGoodsItemBean getGoods() {
		return goods;
	}

	public void setGoods(MallGoodsItemBean goods) {
		this.goods = goods;
	}

	/**
	 * One template: an int type and the entries it shows.
	 */
	public static class MallTemplates implements Serializable {

		/**
		 * The getter and setter use the capitalised forms getTType and setTType.
		 */
		private int tType;
		private List<MallTemplateItemBean> item;

		public int getTType() {
			return tType;
		}

		public void setTType(int tType) {
			this.tType = tType;
		}

		public List<MallTemplateItemBean> getItem() {
			return item;
		}

		public void setItem(List<MallTemplateItemBean> item) {
			this.item = item;
		}
	}

	/**
	 * Goods section with a header icon and title and its list of goods.
	 */
	public static class MallGoodsItemBean implements Serializable {

		private String icon;
		private String title;
		private List<MallGoodsBean> items;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<MallGoodsBean> getItems() {
			return items;
		}

		public void setItems(List<MallGoodsBean> items) {
			this.items = items;
		}

		/**
		 * One goods entry; every field, prices and counts included, is a string.
		 */
		public static class MallGoodsBean implements Serializable {

			private String goodsId;
			private String goodsName;
			private String imgUrl;
			private String label;
			private String discount;
			private String saleType;
			/**
			 * The three price fields are text, so comparing or adding them needs parsing first.
			 */
			private String crazyPrice;
			private String flashPrice;
			private String shopPrice;
			private String saleNum;
			private String stocknum;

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

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}

			public String getDiscount() {
				return discount;
			}

			public void setDiscount(String discount) {
				this.discount = discount;
			}

			public String getSaleType() {
				return saleType;
			}

			public void setSaleType(String saleType) {
				this.saleType = saleType;
			}

			public String getCrazyPrice() {
				return crazyPrice;
			}

			public void setCrazyPrice(String crazyPrice) {
				this.crazyPrice = crazyPrice;
			}

			public String getFlashPrice() {
				return flashPrice;
			}

			public void setFlashPrice(String flashPrice) {
				this.flashPrice = flashPrice;
			}

			public String getShopPrice() {
				return shopPrice;
			}

			public void setShopPrice(String shopPrice) {
				this.shopPrice = shopPrice;
			}

			public String getSaleNum() {
				return saleNum;
			}

			public void setSaleNum(String saleNum) {
				this.saleNum = saleNum;
			}

			public String getStocknum() {
				return stocknum;
			}

			public void setStocknum(String stocknum) {
				this.stocknum = stocknum;
			}
		}
	}
}
