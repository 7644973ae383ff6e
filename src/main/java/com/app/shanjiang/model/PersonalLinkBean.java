/*
 * Holds one link entry with tag, name, icon and url text. It does not extend BaseBean, and each
 * setter stores its value unchanged, null included.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class PersonalLinkBean implements Serializable {

	private String tag;
	private String name;
	private String icon;
	private String url;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
