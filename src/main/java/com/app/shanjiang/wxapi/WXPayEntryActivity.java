/*
 * Receives WeChat payment results in the activity the SDK launches. The WeChat SDK's IWXAPI parses
 * the launching intent, both on create and when the activity is reused through onNewIntent, and
 * calls onResp. A pay response with code 0 opens the order-success screen using the order number
 * kept in MainApp, reports the payment to TalkingData and closes. User cancel (-2) and any other
 * code show a toast, publish event 65540 and close. The back button and back key both go home
 * through MainApp.
 */
package com.app.shanjiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventPublish;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.tool.CommImageLoader;
import com.polites.android.FlakeView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

	CommImageLoader imgLoad;

	FlakeView flakeView;

	ImageView topImg;

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_view);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent dispatches to this activity's onReq/onResp, so a result carried by the
        // launching intent is handled while onCreate runs.
        api.handleIntent(getIntent(), this);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	void goHome(){
		MainApp.getAppInstance().goHome();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that a later getIntent returns this newest delivery rather than the one the
		// activity was created with.
		setIntent(intent);
        api.handleIntent(intent, this);

	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type are ignored and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp.errCode==0){
				MainApp.getAppInstance().paySuccess=true;
				// Wxpay.GetAccessToken saves this number in MainApp before sending the request, so
				// it belongs to the payment being reported.
				String order_number=MainApp.getAppInstance().getOrder_no();
				Intent intent ;
				intent = new Intent(this,OrderDealOkActivity.class);
				intent.putExtra("pay_no", order_number);
				intent.putExtra("pay_method","wxClient");
				startActivity(intent);
				MainApp.getAppInstance().clearOrderNewActivity();

				// If the TalkingData order JSON lacks either key, the JSONException is only
				// printed, and the activity still finishes below.
				try {
					String keyOrderId = MainApp.getAppInstance().getTalkingDataOrder().getString("keyOrderId");
					int totalPrice = MainApp.getAppInstance().getTalkingDataOrder().getInt("keyTotalPrice");
					TalkingDataAppCpa.onOrderPaySucc(MainApp.getAppInstance().getUser_id(), keyOrderId, totalPrice, "CNY", "微信支付");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			    this.finish();

			}else if(resp.errCode==-2){
				Toast.makeText(this, getString(R.string.deal_cancel), Toast.LENGTH_SHORT).show();
				MainApp.getAppInstance().clearOrderNewActivity();
				this.finish();

				// The flag check means listeners are notified only on the first cancel, not on
				// each repeat.
				if(true!=MainApp.getAppInstance().hasNoPay){ //在没有待付款订单时，取消支付，则更新数据
					MainApp.getAppInstance().hasNoPay=true;
					MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
				}
				EventPublish.sendEvent(new Event<Integer>(65540));
				
			}else{
				Toast.makeText(this, getString(R.string.deal_titfail), Toast.LENGTH_SHORT).show();
				EventPublish.sendEvent(new Event<Integer>(65540));
				this.finish();
			}
		    
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// goHome runs first, then the key still goes to super, so the event is not consumed here.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			goHome();
		}
		return super.onKeyDown(keyCode, event);
	}
}
