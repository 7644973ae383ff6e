/*
 * Records one chosen attribute: its type and value, plus a minimum and highest price. All four are
 * plain strings with no parsing or validation, and each getter returns the last value set, or null
 * before any set.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;

public class GoodsSelectedAttributeBean implements Serializable {

	private String attributeType;
	
	private String attributeNameValue;
	
	private String minimumPrice;
	
	private String highestPrice;

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getAttributeNameValue() {
		return attributeNameValue;
	}

	public void setAttributeNameValue(String attributeNameValue) {
		this.attributeNameValue = attributeNameValue;
	}

	public String getMinimumPrice() {
		return minimumPrice;
	}

	public void setMinimumPrice(String minimumPrice) {
		this.minimumPrice = minimumPrice;
	}

	public String getHighestPrice() {
		return highestPrice;
	}

	public void setHighestPrice(String highestPrice) {
		this.highestPrice = highestPrice;
	}

	
	
	
	
}
