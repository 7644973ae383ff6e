package com.app.shanjiang.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomWebView;

public class WebviewActivity extends SwipeBackBaseActivity implements
		CustomWebView.HideCloseListener, CustomWebView.TitleOnListener {
	private CustomWebView webView;
	private String url;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.web_view, null);
		setTitleBarLayout(v);
		setContentView(v);
		initViews();
		loadUrl();
	}

	private void loadUrl() {
		url = getIntent().getStringExtra("webviewUrl");
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			MainApp.getAppInstance().setWebViewSetting(webView, true);
			webView.setOnWebtitle(WebviewActivity.this);
			webView.loadUrl(url);
		}
	}

	private void initViews() {
		webView = (CustomWebView) findViewById(R.id.web_view);
		title = getIntent().getStringExtra("title");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			backOperate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backOperate();
	}

	private void backOperate() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
            MainApp.getAppInstance().closeInput(this);
			finish();
		}
	}

	@Override
	public void setHideClose(boolean isShow) {
		if (isShow) {
			findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_close).setVisibility(View.GONE);
		}
	}

	@Override
	public void setWebViewTitle(String title) {
		if (Util.isEmpty(title)) {
			setHeadTitle(this.title);
		} else {
			setHeadTitle(title);
		}
	}
}
