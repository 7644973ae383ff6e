/*
 * Serializable spec record for one goods item, with colour and size arrays and attributes for each
 * spec. Lookups by spec id scan attrs and fall back to goods-level values when no attribute
 * matches.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataGoodsNorms implements Serializable {
	public String goods_id;
	public String goods_name;
	public String specId;
	public String color;
	public String skusize;
	public String img320url;
	public float crazyPrice;
	public String markupPirce;
	public float goodsAmount;
	public int goodsNum;
	public int stock_num;
	public int buyup_num;
	public int buydown_num;
	public int isSale;
	public String state;
	public String discountInfo;
	/** 搭配购商品 */
	public boolean collocation;
	public DataGoodsNormsAttr[] attrs;
	public String[] colors;
	public String[] sizes;

	/**
	 * Linear scan that returns the first attribute whose specId matches; a null attrs array or
	 * null entries give null instead of an exception.
	 */
	private DataGoodsNormsAttr getAttr(int specId) {
		if (attrs != null) {
			for (DataGoodsNormsAttr attr : attrs) {
				if (attr != null && attr.specId == specId) {
					return attr;
				}
			}
		}
		return null;
	}

	/** 规格价格, 未找到规格时为商品价格 */
	public float getPrice(int specId) {
		DataGoodsNormsAttr attr = getAttr(specId);
		// Example: if attrs holds specId 5 at 39.9 and crazyPrice is 49.9, the result is 39.9 for
		// id 5 and 49.9 for any other id.
		return attr == null ? crazyPrice : attr.price;
	}

	public String getSize(int specId) {
		DataGoodsNormsAttr attr = getAttr(specId);
		return attr == null ? null : attr.size;
	}

	public String getColor(int specId) {
		DataGoodsNormsAttr attr = getAttr(specId);
		return attr == null ? null : attr.color;
	}
}
