/*
 * Adds a list of AttributeTypeBean entries to the BaseBean fields; the list is stored and returned
 * as given and is null until set.
 */
package com.app.shanjiang.mall.model;

import com.app.shanjiang.model.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GoodsFilterBean extends BaseBean implements Serializable {

	private List<AttributeTypeBean> attributes;

	public List<AttributeTypeBean> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<AttributeTypeBean> attributes) {
		this.attributes = attributes;
	}

	

}
