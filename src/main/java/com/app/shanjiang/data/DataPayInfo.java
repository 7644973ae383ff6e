/*
 * Payment data for one order: its number, name, payment number, total price, and the channel
 * payloads described below.
 */
package com.app.shanjiang.data;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class DataPayInfo {
	public String order_no;
	public String order_name;
	public String pay_no;
	/** 支付宝签名后的订单信息 */
	public String order_info;
	public float allPrice;
	/** 网页支付类型 */
	public int type;
	/** 微信支付请求 */
	public PayReq req;
}
