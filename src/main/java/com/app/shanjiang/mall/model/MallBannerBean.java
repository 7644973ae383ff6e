/*
 * Serializable banner entry holding an id, image address, link and an int type.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class MallBannerBean implements Serializable {

	private String bannerId;
	private String bannerImg;
	private String link;
	/**
	 * An int defaulting to 0 when the data leaves it out; this class gives its values no meaning.
	 */
	private int type;

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
