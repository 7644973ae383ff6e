/*
 * Serializable entry for one spec, with spec id, stock, price, colour and size, which
 * DataGoodsNorms searches by specId.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataGoodsNormsAttr implements Serializable {
	public int specId;
	public int stockNum;
	public float price;
	public String color;
	public String size;
}
