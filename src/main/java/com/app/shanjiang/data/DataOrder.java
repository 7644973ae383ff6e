/*
 * Serializable order summary with ids, status, amount, proxy payment and delivery data, display
 * text with two colour strings, and image URLs. Amounts, times and the proxy flag are strings;
 * ids, status and count are ints.
 */
package com.app.shanjiang.data;

import java.io.Serializable;

public class DataOrder implements Serializable {
	public int orderId;
	public String orderNo;
	public String detail_no;
	public int goodsId;
	public String orderName;
	public int is_sub;
	public int orderStatus;
	public String orderTime;
	public int num;
	public String payAmount;
	public String isProxyPay;
	public String proxyPayUrl;
	public String close_time;
	public String delivery_inner_no;
	public String delivery_name;
	public String delivery_text;
	public String text;
	public String color;
	public String backColor;
	public String[] imgs_url;
}
