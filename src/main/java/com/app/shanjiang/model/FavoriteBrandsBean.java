/*
 * Holds a brand list, one sale-special block and a list of further sale-special blocks. Setters
 * store values with no checks, and getters return them. Both nested types implement Serializable.
 * SaleSpecialBean reuses ForegroundItemBean for its entries, so the item shape here is the same
 * one ForegroundBean holds.
 */
package com.app.shanjiang.model;

import java.io.Serializable;
import java.util.List;

public class FavoriteBrandsBean extends BaseBean {

	/**
	 * Stored by reference: the getter returns the same list the setter received, so a caller's
	 * edits show through. It is null until set.
	 */
	private List<BrandItemBean> brands;
	private SaleSpecialBean saleSpecial;
	/**
	 * Same element type as saleSpecial, but held as a list, so several blocks can be carried where
	 * saleSpecial holds one.
	 */
	private List<SaleSpecialBean> preheatSpecial;

	public List<BrandItemBean> getBrands() {
		return brands;
	}

	public void setBrands(List<BrandItemBean> brands) {
		this.brands = brands;
	}

	public SaleSpecialBean getSaleSpecial() {
		return saleSpecial;
	}

	public void setSaleSpecial(SaleSpecialBean saleSpecial) {
		this.saleSpecial = saleSpecial;
	}

	public List<SaleSpecialBean> getPreheatSpecial() {
		return preheatSpecial;
	}

	public void setPreheatSpecial(List<SaleSpecialBean> preheatSpecial) {
		this.preheatSpecial = preheatSpecial;
	}

	public static class BrandItemBean implements Serializable {

		private String brandId;
		private String brandName;
		private String imgUrl;
		/**
		 * Primitive, so it reads false when never set.
		 */
		private boolean down;

		public String getBrandId() {
			return brandId;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public boolean isDown() {
			return down;
		}

		public void setDown(boolean down) {
			this.down = down;
		}
	}

	public static class SaleSpecialBean implements Serializable {

		private String icon;
		private String title;
		private List<ForegroundItemBean> specials;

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

		public List<ForegroundItemBean> getSpecials() {
			return specials;
		}

		public void setSpecials(List<ForegroundItemBean> specials) {
			this.specials = specials;
		}
	}
}
