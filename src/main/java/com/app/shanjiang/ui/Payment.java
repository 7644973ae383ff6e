/*
 * Starts payment of an order through one of three channels chosen by payType. Type 1 runs Alipay's
 * PayTask on a worker thread and posts the result to a handler. Type 2 opens a web payment page,
 * and type 3 passes the pay number and request to Wxpay. On an Alipay result the handler updates
 * the app-wide unpaid flag. It then either records a TalkingData payment and opens the success
 * screen, or shows a toast and publishes an event. payMethod stores the type and info later read
 * by writePayType and getPaySuccess.
 */
package com.app.shanjiang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.shanjiang.R;
import com.app.shanjiang.data.DataPayInfo;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventPublish;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.main.PayWebViewActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.pay.PayResult;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.wxapi.Wxpay;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;

public class Payment {
	private DataPayInfo payinfo;
	private int payType;
	private boolean isYUE;
	private static final int SDK_PAY_FLAG = 1;
	Context context;
	static PayResultCallback callback;
	
	public Payment(Context context) {
		super();
		this.context = context;
	}

	public Payment(Context context,boolean isYUE) {
		super();
		this.context = context;
		this.isYUE = isYUE;
	}

	public void payMethod(int payType, DataPayInfo payinfo) {
		this.payType = payType;
		this.payinfo = payinfo;
		// payinfo is dereferenced for every pay type, so it must be non-null even when order_info
		// is unused.
		final String orderInfo = this.payinfo.order_info;
		switch (this.payType) {
		case 1:
			// Null or empty order info gives nothing to hand to Alipay, so only a failure toast is
			// shown.
			if (orderInfo != null&&!"".equals(orderInfo)) {
				final Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// pay() blocks until the Alipay flow returns, hence the worker thread.
						// context must be an Activity for PayTask. The result string goes to
						// mHandler to be handled on the handler's thread.
						PayTask alipay = new PayTask((Activity)context);
						String result = alipay.pay(orderInfo,true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else {
				Toast.makeText(context, "支付失败,请继续支付", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			// HOST plus the pay_web_url pattern, filled with order_no as argument 0 and the user
			// id as argument 1, then a g version parameter.
			String payUrl = APIManager.HOST + new MessageFormat(context.getString(R.string.pay_web_url))
					.format(new Object[] { this.payinfo.order_no,MainApp.getAppInstance().getUser_id()});
			payUrl += "&g=" + APIManager.getVersionParam();
			Intent webViewIntent = new Intent(context, PayWebViewActivity.class);
			webViewIntent.putExtra("type", this.payinfo.type);
			webViewIntent.putExtra("url", payUrl);
			// Callers that are MainActivity also mark the web page as opened from a new order via
			// Payment.
			if(context instanceof MainActivity){
				webViewIntent.putExtra("isFromOrderNew", true);
				webViewIntent.putExtra("fromPage", "Payment");
			}
			context.startActivity(webViewIntent);
			break;
		case 3:
			new Wxpay(context)
					.GetAccessToken(this.payinfo.pay_no, this.payinfo.req);
			break;
		default:
			break;
		}
	}

	public void writePayType(List<PayTypeResponce.PayData> list) {
		// Saves the type last passed to payMethod (0 before any call) together with the given
		// list.
		Util.putLastPayType(context, payType,list);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: 
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResultStatus();
				// Any status other than "9000" counts as unpaid. The app flag is set and listeners
				// triggered only when the value changes.
				boolean noPay = !TextUtils.equals(resultInfo, "9000");
				if (noPay!=MainApp.getAppInstance().hasNoPay) {
					MainApp.getAppInstance().hasNoPay = noPay;
					MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
				}
				if (TextUtils.equals(resultInfo, "9000")) {
					try {
						// Order id and total come from the stored TalkingData order JSON. A JSON
						// error is only logged and the success flow still runs.
						String orderId = MainApp.getAppInstance().getTalkingDataOrder().getString("keyOrderId");
						int total = MainApp.getAppInstance().getTalkingDataOrder().getInt("keyTotalPrice");
						TalkingDataAppCpa.onOrderPaySucc(MainApp.getAppInstance().getUser_id(), orderId, total, "CNY", "支付宝");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getPaySuccess();
				} else {
					if (TextUtils.equals(resultInfo, "8000")) {
						Toast.makeText(context, "支付结果确认中",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}
					// The "8000" branch and all other non-success results publish the same event
					// after their toast.
					EventPublish.sendEvent(new Event<>(65540));
				}
				break;
			}
		}
	};

	/**
	 * Marks the payment as successful app-wide, opens the success screen with pay_no and method
	 * "client", and then finishes the context, which must be an Activity.
	 */
	private void getPaySuccess() {
		MainApp.getAppInstance().paySuccess = true;
		Intent successOrder = new Intent(context, OrderDealOkActivity.class);
		successOrder.putExtra("pay_no", payinfo.pay_no);
		successOrder.putExtra("pay_method", "client");
		context.startActivity(successOrder);
		((Activity) context).finish();
	}

	interface PayResultCallback {
		void onPayResult(boolean flag, int payType);
	}

}
