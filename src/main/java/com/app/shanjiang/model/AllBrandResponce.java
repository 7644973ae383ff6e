/*
 * Response extending BaseBean whose data is a list of brands, each with id, name and icon strings.
 */
package com.app.shanjiang.model;

import java.util.List;

public class AllBrandResponce extends BaseBean {

	private List<AllBrandData> data;

	public List<AllBrandData> getData() {
		return data;
	}

	public void setData(List<AllBrandData> data) {
		this.data = data;
	}

	/**
	 * One brand entry; fields stay null when missing from the data.
	 */
	public static class AllBrandData {

		private String brandId;
		private String brandName;
		private String brandIcon;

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

		public String getBrandIcon() {
			return brandIcon;
		}

		public void setBrandIcon(String brandIcon) {
			this.brandIcon = brandIcon;
		}
	}
}
