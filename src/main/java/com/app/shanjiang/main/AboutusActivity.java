/*
 * Activity that shows a web page and a header title, both read from its starting Intent. onCreate
 * removes the window title, inflates the layout, has MainApp configure the WebView, loads the
 * "url" extra only when it is non-empty, and shows the "title" extra as header text. The back
 * button closes the screen.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.tool.Util;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {
	WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_view);
		
		webview=(WebView) findViewById(R.id.webview1);
		MainApp.getAppInstance().setWebViewSetting(webview,true);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		
		String url=getIntent().getStringExtra("url");
		String title=getIntent().getStringExtra("title");
		if(!Util.isEmpty(url)){
		webview.loadUrl(url);
		}
		((TextView) findViewById(R.id.text_title)).setText(title);
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click it receives closes the
		// screen.
		this.finish();
	}
}
