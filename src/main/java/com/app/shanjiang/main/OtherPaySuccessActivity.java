/*
 * Shows the screen reached after an order has been handed to someone else to pay. It displays the
 * amount and order number taken from the launching intent. On every resume it asks the server how
 * much pay time is left, and either starts a countdown or switches to an ended state. The isEnd
 * flag, set by setTimeText and timeEnd, decides whether the "pay again" and "already paid" buttons
 * do anything. When opened from the commit-order page, a progress dialog is shown and later
 * dismissed on pause, by the share callback, or in onResume.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.CountByNopayResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.PayTools;

import org.apache.http.Header;

public class OtherPaySuccessActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backup,TimeoutTV;
	private TextView timeTV, priceTV, orderNumTV, otherPayAgainTV, otherPaySuccessTV;
	private RelativeLayout orderDetailRL;
	private String price, orderNum, orderId, goodsName, priceShow, orderNumShow, fromPage, proxyPayUrl;
	private int goodsId;
	private CustomDialog progressPayDialog;
	/**
	 * True once the pay window has closed, either by the countdown callback or by a failed time
	 * query; onClick ignores both pay buttons while it is set.
	 */
	private boolean isEnd = false;
	/**
	 * Used by notifyUser to post delayed toasts; notifyUser recreates it if it is null.
	 */
	private Handler uiHandler = new Handler();
	private boolean isLoad = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_pay_success_activity);

		// initView must run first because initListener and updateView dereference the view fields
		// it fills.
		initView();

		initListener();

		initData();

		updateView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		price = intent.getStringExtra("payamount");
		orderNum = intent.getStringExtra("order_no");
		orderId = intent.getStringExtra("order_id");
		goodsName = intent.getStringExtra("goods_name");
		proxyPayUrl = intent.getStringExtra("proxyPayUrl");
		fromPage = intent.getStringExtra("fromPage");
		// The TextUtils check guards against a missing extra; only the commit-order source shows
		// the loading dialog.
		if (!TextUtils.isEmpty(fromPage) && fromPage.equals("commitOrderPager")) {
			initDialog();
		}
	}

	private void initDialog() {
		// Dismisses any earlier dialog first, because the other-pay callback's onResult can call
		// this again while one is showing.
		if (progressPayDialog != null && progressPayDialog.isShowing()) {
			progressPayDialog.dismiss();
		}
		progressPayDialog = CustomDialog.createDialog(this);
		progressPayDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but a touch outside it cannot.
		progressPayDialog.setCancelable(true);
		progressPayDialog.setMessage(getString(R.string.loading));
		progressPayDialog.show();
	}
	
	private void updateView() {
		if (!TextUtils.isEmpty(price)) {
			// For example, a payamount extra of "9.90" is inserted into the pay_price resource
			// format; with no amount, the whole price line is hidden instead.
			priceShow = String.format(getResources().getString(R.string.pay_price), price);
			priceTV.setText(priceShow);
		} else {
			priceTV.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(orderNum)) {
			orderNumShow = String.format(getResources().getString(R.string.order_number), orderNum);
			orderNumTV.setText(orderNumShow);
		} else {
			orderNumTV.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isLoad){
			closeProgressDialog();
			isLoad = true;
		}
		// The time is re-fetched on each resume, so the countdown reflects the server after
		// returning from the share flow or the retry button.
		getEndTime();
	}

	/**
	 * Resets the screen to the active state (both time labels shown, active button backgrounds)
	 * before deciding. A positive min starts the countdown on timeTV, whose callback runs timeEnd;
	 * zero or the -1 passed after an unsuccessful response goes straight to the ended state.
	 */
	private void setTimeText(int min) {
		isEnd = false;
		findViewById(R.id.time_tv2).setVisibility(View.VISIBLE);
		findViewById(R.id.time_tv1).setVisibility(View.VISIBLE);
		otherPayAgainTV.setBackgroundResource(R.drawable.other_pay_btn);
		otherPaySuccessTV.setBackgroundResource(R.drawable.sele_buybtn02);

		if (min > 0) {
			MainApp.getAppInstance().refreshLimitedPayTime(min, timeTV, new MainApp.RefreshViewTimeCallBack() {

				@Override
				public void callback() {
					timeEnd(timeTV);
				}
			});
		} else {
			timeEnd(timeTV);
		}

	}

	/**
	 * Sets isEnd, hides the time labels, shows the finished text and gives both pay buttons the
	 * disabled background.
	 */
	private void timeEnd(TextView timeTV) {
		isEnd = true;
		findViewById(R.id.time_tv2).setVisibility(View.GONE);
		findViewById(R.id.time_tv1).setVisibility(View.GONE);
		timeTV.setText(getString(R.string.alr_finish));
		otherPayAgainTV.setBackgroundResource(R.drawable.btn_not_comit_other);
		otherPaySuccessTV.setBackgroundResource(R.drawable.btn_not_comit_other);
	}
	
	private void initListener() {
		backup.setOnClickListener(this);
		orderDetailRL.setOnClickListener(this);
		otherPayAgainTV.setOnClickListener(this);
		otherPaySuccessTV.setOnClickListener(this);	
		TimeoutTV.setOnClickListener(this);
	}
	
	private void initView() {
		backup = (ImageView) findViewById(R.id.btn_back);
		timeTV = (TextView) findViewById(R.id.time_tv);
		priceTV = (TextView) findViewById(R.id.price_tv);
		orderNumTV = (TextView) findViewById(R.id.order_num_tv);
		orderDetailRL = (RelativeLayout) findViewById(R.id.order_detail_rl);
		otherPayAgainTV = (TextView) findViewById(R.id.other_pay_again_tv);
		otherPaySuccessTV = (TextView) findViewById(R.id.other_pay_success_tv);
		TimeoutTV = (ImageView) findViewById(R.id.text_Timeout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Coming from the commit-order page, backing out also opens the order list with argument
		// 2.
		if (!TextUtils.isEmpty(fromPage) && fromPage.equals("commitOrderPager")) {
			UIHelper.toOrderActivity(this, 2, null);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// Retry control: shows the gif1 view, hides itself and reruns onResume to query the pay
		// time again.
		case R.id.text_Timeout:
			findViewById(R.id.gif1).setVisibility(View.VISIBLE);
			TimeoutTV.setVisibility(View.GONE);
			onResume();
			break;
		case R.id.order_detail_rl:
			toOrderDetail();
			break;
			
		case R.id.other_pay_again_tv:
			if (!isEnd) {
				// Hands the proxy pay URL and amount to PayTools. The shareState callback closes
				// the progress dialog, and onResult reopens it.
				PayTools.otherPay(this, proxyPayUrl, price+"", getString(R.string.wait_pay_list), new ShareDialog.ShareDialogCallBack() {
					
					@Override
					public void shareState(int status) {
						closeProgressDialog();
					}
					
					@Override
					public void onResult(int message) {
						initDialog();
					}
					
					@Override
					public void closeDialog() {
					}
				});
			}
			break;
			
		case R.id.other_pay_success_tv:
			if (!isEnd) {
				otherPayState();
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Shows the text as a toast one second after the call, posted through uiHandler.
	 */
	private void notifyUser(final String notification) {
		if (null == uiHandler) {
			uiHandler = new Handler();
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(OtherPaySuccessActivity.this, notification, 0).show();
			}
		}, 1000);
	}
	
	/**
	 * Forwards the order extras received by this screen, marking the source as "otherPaySuccess".
	 */
	private void toOrderDetail() {
		Intent intent = new Intent(this, UserOrderDetailActivity.class);
		intent.putExtra("order_no", orderNum);
		intent.putExtra("order_id", orderId);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("goods_name", goodsName);
		intent.putExtra("payamount", price);
		intent.putExtra("fromPage", "otherPaySuccess");
		startActivity(intent);
	}
	
	@Override
	protected void clearData() {
		price = null;
		priceShow = null;
		orderNum = null;
		orderNumShow = null;
		goodsName = null;
		proxyPayUrl = null;
		fromPage = null;
	}
	
	/**
	 * Asks the server whether the order has been paid, with a non-cancelable loading dialog passed
	 * to the response handler. Success opens the order list with argument 1 and source
	 * "commitOrderPager"; otherwise the server message is toasted one second later, and a null
	 * response does nothing.
	 */
	private void otherPayState(){
		CustomDialog loading = CustomDialog.createDialog(OtherPaySuccessActivity.this);
		loading.setMessage(getString(R.string.loading));
		loading.setCancelable(false);
		StringBuffer sb = new StringBuffer();
		// Request URL is HOST followed by "m=Order&a=vOrderPay&order_no=" and the order number.
		sb.append(JsonRequest.HOST).append("m=Order&a=vOrderPay&order_no=").append(orderNum);
		JsonRequest.get(this, sb.toString(), new FastJsonHttpResponseHandler<BaseBean>(
				this, BaseBean.class,loading) {

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseBean bean) {
				handlePayResult(arg0, arg1, bean);
			}
			
			public void handlePayResult(
					int statusCode, 
					Header[] headers,
					BaseBean responce) {
				if (responce!=null) {
					if (responce.success()) {
						UIHelper.toOrderActivity(OtherPaySuccessActivity.this, 1, "commitOrderPager");
					}else {
						notifyUser(responce.getMessage());
					}
				}
			}
		});
	}	
	
	/**
	 * Queries countByNopay with the layoutLoading view as the loading indicator. A successful
	 * reply with a non-null payTime feeds setTimeText, and a successful reply without payTime
	 * leaves the screen unchanged. An unsuccessful reply calls setTimeText(-1), which ends the
	 * window, and a null reply toasts the parse error. onFailureClick retries by calling this
	 * method again.
	 */
	private void getEndTime() {
		final View loadingView = findViewById(R.id.layoutLoading);
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST).append("m=Order&a=");
		sb.append("countByNopay");
		String url = sb.toString();
		FastJsonHttpResponseHandler<CountByNopayResponce>  countByNopayResponce = new FastJsonHttpResponseHandler<CountByNopayResponce>(
				this,CountByNopayResponce.class,loadingView){

			@Override
			public void onSuccess(int arg0, Header[] arg1, CountByNopayResponce arg2) {
				handleCountResult(arg0, arg1, arg2);
			}
			
			@Override
			public void onFailureClick() {
				getEndTime();
			}
			
			public void handleCountResult(int statusCode, Header[] headers,CountByNopayResponce responce) {
				if (responce != null) {
					if (responce.success()) {
						Integer time = responce.getData().getPayTime();
						if (time != null) {
							setTimeText(time);
						}
					} else {
						setTimeText(-1);
					}
				} else {
					notifyUser(getString(R.string.date_parse_wrong));
				}
			}
		};
		countByNopayResponce.setLoadingTime(800);
		JsonRequest.get(this, url, countByNopayResponce);
	
	}	
	/**
	 * Closes the progress dialog so it does not remain attached when the screen goes to the
	 * background.
	 */
	protected void onPause() {
		super.onPause();
		closeProgressDialog();
	}

	private void closeProgressDialog() {
		if (progressPayDialog != null && progressPayDialog.isShowing()) {
			progressPayDialog.dismiss();
		}
	}
}
