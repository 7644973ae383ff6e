/*
 * Serializable template entry holding an id, type, link, name, image address and a wh string.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class MallTemplateItemBean implements Serializable {

	private String tplItemId;
	/**
	 * A string here, unlike the int types of the other mall models.
	 */
	private String type;
	private String link;
	private String name;
	private String imgUrl;
	/**
	 * Held as text; a reader that needs numbers must parse it.
	 */
	private String wh;

	public String getTplItemId() {
		return tplItemId;
	}

	public void setTplItemId(String tplItemId) {
		this.tplItemId = tplItemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}
}
