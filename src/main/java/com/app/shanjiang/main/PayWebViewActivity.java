package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PayWebViewActivity extends BaseActivity {
	Context context;
	WebView webview;
	Handler mHandler = new Handler();
	 
	/**
	 * Read from the "isFromOrderNew" extra, defaulting to false; when true, backMethod broadcasts
	 * the "EndOrderNewActivity" action.
	 */
	boolean isFromOrderNew;


	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("sdjj://paySuccess")){
				try {
					url = URLDecoder.decode(url,"UTF-8");
					url = url.replace("sdjj://paySuccess?params=", "");
					JSONObject json = new JSONObject(url);
					String payNo = json.getString("payno");
					getPaySuccess(payNo);
				} catch (Exception e) {
					// A decoding or JSON error is only printed, and the activity stays open.
					e.printStackTrace();
				}
			}
			else if(url.startsWith("sdjj://payFalure")){
				try {
					url = URLDecoder.decode(url,"UTF-8");
					url = url.replace("sdjj://payFalure?params=", "");
					JSONObject json = new JSONObject(url);
					Toast.makeText(PayWebViewActivity.this, json.getString("desc"), Toast.LENGTH_SHORT).show();
					// The "type" extra defaults to 0; only that value also opens the order list
					// with argument 2 before finishing.
					if(getIntent().getIntExtra("type", 0)==0)
						UIHelper.toOrderActivity(PayWebViewActivity.this, 2, null);		
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(url.startsWith("sdjj://close")){
					finish();
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@SuppressLint("JavascriptInterface")
		public void onPageFinished(WebView view, String url) {
		
		}
	};

	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_webview);
		context = this;

		((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.wap_pay));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMethod();
			}
		});

		webview = (WebView) findViewById(R.id.webview1);
		MainApp.getAppInstance().setWebViewSetting(webview, true);
		// Page script can reach this activity as window.webAction, limited to methods marked
		// @JavascriptInterface.
		webview.addJavascriptInterface(this,"webAction");
		webview.loadUrl(getIntent().getStringExtra("url"));
		

		webview.setWebViewClient(webViewClient);
	
		isFromOrderNew = getIntent().getBooleanExtra("isFromOrderNew", false);

	}

	
	@JavascriptInterface
	public void showMessage(final String message) {		
		// Script calls arrive off the main thread, so the toast and finish are posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PayWebViewActivity.this, message,Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	private void getPaySuccess(String payNo) {
		// Reports RESULT_OK to the caller, then opens OrderDealOkActivity with the pay number and
		// pay method "web".
		setResult(RESULT_OK, new Intent());

		Intent intent = new Intent(PayWebViewActivity.this, OrderDealOkActivity.class);
		intent.putExtra("pay_no", payNo);
		intent.putExtra("pay_method", "web");
		startActivity(intent);
		finish();
	}


	/**
	 * Shared exit path: optionally broadcasts the end of the new-order flow, opens the order list
	 * when type is 0, then finishes.
	 */
	void backMethod() {
		if(isFromOrderNew){
			Intent intent = new Intent();
			intent.setAction("EndOrderNewActivity");
			sendBroadcast(intent);
		}
		if(getIntent().getIntExtra("type", 0)==0)
			UIHelper.toOrderActivity(PayWebViewActivity.this, 2, null);				
		finish();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backMethod();
		}
		return super.onKeyDown(keyCode, event);
	}
}
