/*
 * Holds a list of BrandData entries with a title and a nextPage value kept as text, the same
 * paging field OrderListResponce and ReturnGoodsResponce carry. Getters return the stored
 * references.
 */
package com.app.shanjiang.model;

import java.util.List;

public class LikeBrandData extends BaseBean {

	private String nextPage;
	private String title;
	private List<BrandData> brands;

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<BrandData> getBrands() {
		return brands;
	}

	public void setBrands(List<BrandData> brands) {
		this.brands = brands;
	}
}
