/*
 * Reply read at app start: a start image, customer phone and email, a settled email, about text,
 * two stock url strings, a sex string, two flags and a CatsResponce category list. It has plain
 * accessors only, and values are kept exactly as set.
 */
package com.app.shanjiang.model;

import java.util.List;

public class StartResponce extends BaseBean {

	private String startImage;
	private String customerPhone;
	private String customerEmail;
	private String settledEmail;
	private String about;
	private String takeStockUrl;
	private String flashStockUrl;
	/**
	 * sex is free text here; nothing restricts it to fixed values.
	 */
	private String sex;
	/**
	 * collect and hideSearch are false when never set, so a missing value reads as false.
	 */
	private boolean collect;
	private boolean hideSearch;
	/**
	 * The list reference is stored and returned as is; it is null, not empty, until set.
	 */
	private List<CatsResponce> cats;

	public String getStartImage() {
		return startImage;
	}

	public void setStartImage(String startImage) {
		this.startImage = startImage;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getSettledEmail() {
		return settledEmail;
	}

	public void setSettledEmail(String settledEmail) {
		this.settledEmail = settledEmail;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getTakeStockUrl() {
		return takeStockUrl;
	}

	public void setTakeStockUrl(String takeStockUrl) {
		this.takeStockUrl = takeStockUrl;
	}

	public String getFlashStockUrl() {
		return flashStockUrl;
	}

	public void setFlashStockUrl(String flashStockUrl) {
		this.flashStockUrl = flashStockUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean isHideSearch() {
		return hideSearch;
	}

	public void setHideSearch(boolean hideSearch) {
		this.hideSearch = hideSearch;
	}

	public List<CatsResponce> getCats() {
		return cats;
	}

	public void setCats(List<CatsResponce> cats) {
		this.cats = cats;
	}
}
