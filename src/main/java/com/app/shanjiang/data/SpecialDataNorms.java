/*
 * Serializable group holding one special's id and name, its cart events and the spec records of
 * its goods.
 */
package com.app.shanjiang.data;

import com.app.shanjiang.model.CartEventBean;

import java.io.Serializable;
import java.util.List;

public class SpecialDataNorms implements Serializable {
	public String specialId;
	public String specialName;
	public List<CartEventBean> events;
	public DataGoodsNorms[] goodsNorms;
}
