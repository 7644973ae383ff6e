/*
 * Sends a prepared WeChat pay request. The constructor creates the SDK API for the context and
 * registers the app id. GetAccessToken stores the order number in MainApp before sending, so
 * WXPayEntryActivity can read it when the result arrives.
 */
package com.app.shanjiang.wxapi;

import android.content.Context;

import com.app.shanjiang.main.MainApp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wxpay {

	private String order_no;

	Context context;
	private IWXAPI api;

    public Wxpay(Context context) {
    	this.context=context;
    	this.api =WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID");
		this.api.registerApp("YOUR_WX_APP_ID");
    }
	/**
	 * The request must already be complete, because no fields are set here.
	 */
	public void GetAccessToken(String order_id, PayReq request) {
		order_no=order_id;
		MainApp.getAppInstance().setOrder_no(order_no);//将订单号保存到mainapp
		sendPayReq(request);
	}

	private void sendPayReq(PayReq req) {
		api.sendReq(req);
	}
	
}
