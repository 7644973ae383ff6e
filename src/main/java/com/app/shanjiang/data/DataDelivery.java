/*
 * Serializable delivery record holding the carrier name and number, times as ints, a check flag,
 * the shipped items, and arrays of step texts and step times.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataDelivery implements Serializable {
	public String delyName;
	public String delyInnerNo;
	/** 距今的秒数 */
	public int delyTime;
	public int orderTime;
	public boolean isCheck;
	public GoodItem[] items;
	public String[] stepText;
	public String[] stepTimeText;
}
