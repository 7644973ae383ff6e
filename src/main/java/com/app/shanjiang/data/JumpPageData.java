/*
 * Serializable navigation parameters: an int type, a link id, a display name, an image URL, a
 * template id, a sex string, and two booleans for mall origin and mall category. The accessors
 * only read and write the fields. The class does not check that linkId or templateId fit the
 * chosen type, and both booleans default to false.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

/**
 * 页面跳转参数
 */
public class JumpPageData implements Serializable {
	/** 0 商品, 1/3 专题, 2 活动页, 4 外部链接, 6 分类, 7 前台类目 */
	private int type;
	private String linkId;
	private String name;
	private String imgUrl;
	private String templateId;
	private String sex;
	private boolean fromMall;
	private boolean mallCat;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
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

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isFromMall() {
		return fromMall;
	}

	public void setFromMall(boolean fromMall) {
		this.fromMall = fromMall;
	}

	public boolean isMallCat() {
		return mallCat;
	}

	public void setMallCat(boolean mallCat) {
		this.mallCat = mallCat;
	}
}
