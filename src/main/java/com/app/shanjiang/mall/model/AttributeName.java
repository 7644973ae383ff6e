/*
 * Serializable attribute type with id, display name and explanation text, plus a selected flag
 * stored with the data.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class AttributeName implements Serializable {

	private String typeId;
	private String typeName;
	private String explain;
	/**
	 * Defaults to false and changes only through setSelected.
	 */
	private boolean selected;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
