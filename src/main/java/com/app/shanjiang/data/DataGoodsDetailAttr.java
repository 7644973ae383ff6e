/*
 * Serializable name and value pair for one goods attribute.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataGoodsDetailAttr implements Serializable {
	public String attributeName;
	public String attributeValue;
}
