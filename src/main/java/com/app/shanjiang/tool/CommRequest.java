/*
 * Sends order actions to the server and reports the outcome. Delete and cancel first ask for
 * confirmation in a dialog, then send a GET built from JsonRequest.HOST, the order number and the
 * current user id, and pass the BaseBean result to RequestCallBack. payOrder checks the order with
 * validateCoin before handing off to PayTools for the chosen pay channel. otherPayState asks the
 * server about an order's payment, and otherPayAgain restarts an external payment while a shared
 * static progress dialog follows it. Each response arrives in
 * FastJsonHttpResponseHandler.onSuccess, which casts it to BaseBean and passes it to a local
 * handleResult.
 */
package com.app.shanjiang.tool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.PayTools;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;

public class CommRequest {

	/**
	 * Shared across calls. initDialog replaces it and dismissDialog closes it, so only the most
	 * recently opened progress dialog is tracked.
	 */
	private static CustomDialog progressPayDialog;

	/**
	 * Readable names for the boolean handed to RequestCallBack.onResult.
	 */
	private static boolean SUCCESS = true;
	private static boolean FAIL = false;

	/**
	 * result is true when the server's BaseBean reports success, and msg carries the server
	 * message in both cases.
	 */
	public interface RequestCallBack {
		public void onResult(boolean result, String msg);
	}

	/**
	 * Nothing is sent until the user taps the sure button, and the cancel button only closes the
	 * dialog. Because setCancelable(false) is set, the back key cannot close the dialog.
	 */
	public static void delOrder(final Activity activity, final String orderNo, final RequestCallBack callBack) {

		final Dialog dialog = new CustomDialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);
		txt_content.setText(activity.getString(R.string.delete_order));
		dialog.show();
		dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				StringBuffer paramUrl = new StringBuffer();
				// The order number is appended without URL encoding, so it must not contain & or
				// other characters that have meaning in a query string.
				paramUrl.append(JsonRequest.HOST).append("m=Order&a=del&order_no=").append(orderNo).append("&user_id=").append(MainApp.getAppInstance().getUser_id());
				
				String url = paramUrl.toString();
				
				JsonRequest.get(activity, url, new FastJsonHttpResponseHandler(activity, BaseBean.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Object object) {
						handleResult(statusCode, headers, (BaseBean) object);
					}

					// Closes the confirm dialog once a parsed response arrives. A null body or a
					// null callback means no callback is made.
					public void handleResult(int statusCode, Header[] headers, BaseBean object) {
						dialog.dismiss();
						BaseBean baseBean = (BaseBean) object;
						if (baseBean != null && callBack != null) {
							if (baseBean.success()) {
								callBack.onResult(SUCCESS, object.getMessage());
							} else {
								callBack.onResult(FAIL, object.getMessage());
							}
						}
					}
				});
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same flow as delOrder. Only the a= parameter and the prompt text differ.
	 */
	public static void cancelOrder(final Activity activity, final String orderNo, final RequestCallBack callBack) {

		final Dialog dialog = new CustomDialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);
		txt_content.setText(activity.getString(R.string.cancel_order));
		dialog.show();
		dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {

				StringBuffer paramUrl = new StringBuffer();
				paramUrl.append(JsonRequest.HOST).append("m=Order&a=cancel&order_no=").append(orderNo).append("&user_id=").append(MainApp.getAppInstance().getUser_id());
				
				String url = paramUrl.toString();

				JsonRequest.get(activity, url, new FastJsonHttpResponseHandler(activity, BaseBean.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, Object object) {
						handleResult(statusCode, headers, (BaseBean) object);
					}

					public void handleResult(int statusCode, Header[] headers, BaseBean object) {
						dialog.dismiss();
						BaseBean baseBean = (BaseBean) object;
						if (baseBean != null && callBack != null) {
							if (baseBean.success()) {
								callBack.onResult(SUCCESS, object.getMessage());
							} else {
								callBack.onResult(FAIL, object.getMessage());
							}
						}
					}
				});
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static void payOrder(final Activity activity, final String ids, final String body, final float total, final int type)
	{
		final CustomDialog dialog = CustomDialog.createDialog(activity);
		// For WeChat Pay (type 3), nothing happens at all unless the WeChat app is installed and
		// supported. Other types skip that check because the || short-circuits.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		// type 1: Alipay client, 2: Alipay web, 3: WeChat Pay
		if (type != 3 || Util.isWXAppInstalledAndSupported(activity, msgApi)) {
			StringBuffer paramUrl = new StringBuffer();
			// validateCoin is asked first, and only a success reply goes on to start a payment.
			// The dialog created above is given to this handler and to the client and WeChat pay
			// calls, but not to the web pay call.
			paramUrl.append(JsonRequest.HOST).append("m=Order&a=validateCoin&order_no=").append(ids).append("&user_id=").append(MainApp.getAppInstance().getUser_id());
			
			String url = paramUrl.toString();
			
			JsonRequest.get(activity, url, new FastJsonHttpResponseHandler(activity, BaseBean.class, dialog) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, Object object) {
					handleResult(statusCode, headers, (BaseBean) object);
				}

				public void handleResult(int statusCode, Header[] headers, BaseBean object) {
					BaseBean baseBean = (BaseBean) object;
					if (baseBean != null) {
						if (baseBean.success()) {
							if (type == 1) {
								PayTools.alipayClientPay(activity, ids, dialog, activity.getString(R.string.wait_pay_list), type);
							} else if (type == 3) {
								PayTools.weixinPay(activity, dialog, ids, body, total, activity.getString(R.string.wait_pay_list), type);
							} else if (type == 2) {
								PayTools.alipayWebPay(activity, ids, activity.getString(R.string.wait_pay_list), type);
							}
						} else {
							// On rejection the server message is shown as a toast and no payment
							// starts.
							Toast.makeText(activity, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	/**
	 * PayTools reports progress through ShareDialogCallBack: onResult opens the shared loading
	 * dialog, shareState closes it, and closeDialog does nothing.
	 */
	public static void otherPayAgain(final Activity activity, final String ids, final String returnUrl) {
		PayTools.otherPay(activity, ids, returnUrl, activity.getString(R.string.wait_pay_list), new ShareDialog.ShareDialogCallBack() {

			@Override
            public void shareState(int state) {
				dismissDialog();
			}

			@Override
            public void onResult(int state) {
				initDialog(activity);
			}

			@Override
            public void closeDialog() {
			}

		});
	}

	private static void dismissDialog() {
		if (progressPayDialog != null && progressPayDialog.isShowing()) {
			progressPayDialog.dismiss();
		}
	}

	/**
	 * Any dialog still showing is dismissed before the reference is replaced. Otherwise the older
	 * dialog would stay on screen with nothing left pointing to it, since dismissDialog only
	 * reaches the latest one.
	 */
	private static void initDialog(Activity activity) {
		if (progressPayDialog != null && progressPayDialog.isShowing()) {
			progressPayDialog.dismiss();
		}
		progressPayDialog = CustomDialog.createDialog(activity);
		progressPayDialog.setCanceledOnTouchOutside(false);
		// The back key can close it, but a touch outside cannot.
		progressPayDialog.setCancelable(true);
		progressPayDialog.setMessage(activity.getString(R.string.loading));
		progressPayDialog.show();
	}

	/**
	 * The URL carries only the order number, with no user id, unlike the other requests here.
	 * proDialog is made non-cancelable and goes to the handler, as in payOrder.
	 */
	public static void otherPayState(final Activity activity, final String ids, final RequestCallBack callBack) {

		final CustomDialog proDialog = CustomDialog.createDialog(activity);
		proDialog.setMessage(activity.getString(R.string.loading));
		proDialog.setCancelable(false);

		StringBuffer paramUrl = new StringBuffer();
		paramUrl.append(JsonRequest.HOST).append("m=Order&a=vOrderPay&order_no=").append(ids);
		
		String url = paramUrl.toString();
		
		JsonRequest.get(activity, url, new FastJsonHttpResponseHandler(activity, BaseBean.class, proDialog) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Object object) {
				handleResult(statusCode, headers, (BaseBean) object);
			}

			public void handleResult(int statusCode, Header[] headers, BaseBean object) {
				BaseBean baseBean = (BaseBean) object;
				// A null body or a null callback reports nothing. Otherwise success and failure
				// both pass the server message on.
				if (baseBean != null && callBack != null) {
					if (baseBean.success()) {
						callBack.onResult(SUCCESS, object.getMessage());
					} else {
						callBack.onResult(FAIL, object.getMessage());
					}
				}
			}
		});
	}
}
