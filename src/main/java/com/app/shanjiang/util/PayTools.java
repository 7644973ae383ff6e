/*
 * Starts payment of an order through several channels and hands the result to Payment.
 * alipayClientPay and weixinPayChange request the server's payment data for the order and the user
 * through JsonRequest, giving the handler the progress dialog. weixinPay makes the WeChat request
 * through RequestManager, shows and dismisses the dialog itself, and reads the raw JSON. Each path
 * reports the amount through UMLouDou.payOrderShow first, fills a DataPayInfo, calls payMethod
 * with the caller's method id, and then writePayType with the app's pay list. otherPay instead
 * opens a share dialog that carries a link for someone else to pay.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataPayInfo;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.PayReturnResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.ui.Payment;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTools {
	CustomDialog progressDialog;
	
	// 支付宝客户端支付
	public static void alipayClientPay(final Context context, final String orderno,
			final CustomDialog progressDialog,final String money,final int payMethod) { 
		UMLouDou.payOrderShow(context, money, "支付宝-客户端");
		// The dialog cannot be cancelled while the request runs, and it is handed to the response
		// handler.
		progressDialog.setMessage(context.getString(R.string.submit_pay));
		progressDialog.setCancelable(false);
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST);
		sb.append("m=Order&a=alipay");
		sb.append("&order_no=").append(orderno);
		sb.append("&user_id=").append(MainApp.getAppInstance().getUser_id());

		String url = sb.toString();
		
		JsonRequest.get(context, url, new FastJsonHttpResponseHandler(context, PayReturnResponce.class, progressDialog) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,Object response) {
				 handlePayResponse(statusCode, headers, (PayReturnResponce)response);
			}
			
			
			// On success the order number, the pay number and the order info string go to Payment;
			// a failed reply shows the server message as a short toast, and a null reply does
			// nothing.
			public void handlePayResponse(int statusCode, Header[] headers, PayReturnResponce response){
				if (response != null) {
					if (response.success()) {
						Payment payment ;
						DataPayInfo info = new DataPayInfo();
						info.order_no = orderno;
						info.pay_no = response.getPayno();
						info.order_info = response.getOrderInfo();
						payment = new Payment(	
								context);
						payment.payMethod(payMethod,info);
						payment.writePayType(MainApp.getAppInstance().payList);
					} else {
						Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Makes no server request: only the order number is set on info, and the amount goes only to
	 * UMLouDou.payOrderShow.
	 */
	public static void alipayWebPay(final Context context, String order_no,
			String amount, int pay_method_id) {
		UMLouDou.payOrderShow(context, amount, "支付宝-网页端");
		DataPayInfo info = new DataPayInfo();
		info.order_no = order_no;
		Payment payment = new Payment(context);
		payment.payMethod(pay_method_id, info);
		payment.writePayType(MainApp.getAppInstance().payList);
	}

	public static void weixinPayChange(final Context context, final CustomDialog progressDialog,
			final String order_no, final String order_name, final float allPrice, final String money,
			final int payMethod) { 
		UMLouDou.payOrderShow(context, money, "微信支付");
		progressDialog.setMessage(context.getString(R.string.submit_pay));
		progressDialog.setCancelable(false);
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST);
		sb.append("m=Order&a=wxpay");
		sb.append("&order_no=").append(order_no);
		sb.append("&user_id=").append(MainApp.getAppInstance().getUser_id());
		String url = sb.toString();
		
		JsonRequest.get(context, url, new FastJsonHttpResponseHandler(context, PayReturnResponce.class, progressDialog) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,Object response) {
				 handleWeixinPayResponse(statusCode, headers, (PayReturnResponce)response);
			}
		// On success the order name, the total price and the pay number travel with a PayReq whose
		// seven fields are copied from the reply for the WeChat SDK; a failure shows the server
		// message as a toast.
		public void handleWeixinPayResponse(int statusCode, Header[] headers, PayReturnResponce response){
			if (response != null) {
				if (response.success()) { 
					Payment payment ;
					DataPayInfo info = new DataPayInfo();
					info.order_name = order_name;
					info.allPrice = allPrice;
					info.pay_no = response.getPayno();

					PayReq payReq = new PayReq();
					payReq.appId = response.getAppId();
					payReq.partnerId = response.getPartnerId();
					payReq.prepayId = response.getPrepayId();
					payReq.nonceStr = response.getNonceStr();
					payReq.timeStamp = response.getTimeStamp();
					payReq.packageValue = response.getPackageValue();
					payReq.sign = response.getSign();
					info.req = payReq;
					payment = new Payment(
							context);
					payment.payMethod(payMethod, info);
					payment.writePayType(MainApp.getAppInstance().payList);
				} else {
					Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	});
	}

	public static void weixinPay(final Context context, final CustomDialog progressDialog,
			final String order_no, final String order_name, final float allPrice, final String money,
			final int payMethod) { 
		UMLouDou.payOrderShow(context, money, "微信支付");
		RequestManager.getInstance(context).get(JsonRequest.HOST + "m=Order&a=wxpay" + "&order_no=" + order_no 
				+ "&user_id=" + MainApp.getAppInstance().getUser_id() ,
				new RequestListener() {

					@Override
					public void onStart() {
						// The dialog is shown when the request starts and dismissed in onCompleted
						// before any parsing, so it also closes when the reply cannot be used.
						progressDialog.show();
					}

					@Override
					public void onProgress(int progress, int current, int total) {
					}

					@Override
					public void onCompleted(int statusCode, JSONObject json, String text, int eCode) {

						if (progressDialog != null ) {
							progressDialog.dismiss();
						}
						try {
							// A result of 1 starts payment; any other value shows the message as a
							// toast. If a key is missing, JSONException is only printed, so no
							// payment starts and no toast appears.
							if (json.getInt("result") == 1) { 
								Payment payment ;
								DataPayInfo info = new DataPayInfo();
								info.order_name = order_name;
								info.allPrice = allPrice;
								info.pay_no = json.getString("payno");

								PayReq payReq = new PayReq();
								// The key names mix lowercase and camel case, and each must match
								// the reply exactly or the whole branch stops at the
								// JSONException.
								payReq.appId = json.getString("appid");
								payReq.partnerId = json.getString("partnerId");
								payReq.prepayId = json.getString("prepayid");
								payReq.nonceStr = json.getString("noncestr");
								payReq.timeStamp = json.getString("timestamp");
								payReq.packageValue = json.getString("packageValue");
								payReq.sign = json.getString("sign");

								info.req = payReq;
								payment = new Payment(
										context);
								payment.payMethod(payMethod, info);
								payment.writePayType(MainApp.getAppInstance().payList);
							} else {
								Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},0);
	}

	public static void otherPay(Context context, String proxyPayUrl, String userName, String noticeId, ShareDialog.ShareDialogCallBack callBack) { 
		DataGoods goods = new DataGoods();
		goods.gsImgSmallUrl = "http://static.mall.example/wapsite/default/images/logo.png";
		goods.share_title = context.getResources().getString(R.string.share_otherpay_title);
		goods.share_content = String.format(context.getString(R.string.share_otherpay_context), userName);
		goods.proxyPayUrl = proxyPayUrl;
		// Default share channel ids are stored on the app object, so later calls reuse them
		// instead of building them again.
		if (MainApp.getAppInstance().shareState == null) {
			int intlist[] = {1, 3, 6};
			MainApp.getAppInstance().shareState = intlist;
		}
		// With an empty link no dialog is created, although the default channels above have
		// already been stored.
		if (!TextUtils.isEmpty(proxyPayUrl)) {
			new ShareDialog(context, true, 0, MainApp.getAppInstance().shareState, goods, null, 2, callBack);
		}
	}
}
