/*
 * AppCompat base activity that keeps each live instance in MainApp's allActivitys list and passes
 * itself to JsonRequest.cancelRequest on destroy. It tracks Umeng sessions on resume and pause and
 * submits usage time on resume. Subclasses set up a toolbar through setUpCommonBackTooblBar, whose
 * navigation icon acts like the back key.
 */
package com.app.shanjiang.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.SystemBarTintManager;
import com.app.shanjiang.util.UseTimeUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseCompatActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getAppInstance().allActivitys.add(this);

	}

	/**
	 * Runs only on API 19 or later: the status bar is made translucent first so the tint drawn by
	 * SystemBarTintManager shows through, while older versions keep the default bar.
	 */
	protected void setStateBarColor(int colorID) {
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(colorID);
			tintManager.setStatusBarDarkMode(true, this);
		}
	}



	/**
	 * The toolbar must be installed as the support action bar before toobarAsBackButton runs,
	 * because that method calls getSupportActionBar and would otherwise get null.
	 */
	protected void setUpCommonBackTooblBar(int toolbarId, String title) {
		Toolbar toolbar = (Toolbar) findViewById(toolbarId);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		toobarAsBackButton(toolbar);
	}

	protected void setUpCommonBackTooblBar(int toolbarId, int title) {
		setUpCommonBackTooblBar(toolbarId, getString(title));
	}


	/**
	 * Resolves the theme's actionBarSize and converts it to pixels for the current display;
	 * returns 0 when the theme does not define it.
	 */
	public int getActionBarSize() {
		TypedValue typedValue = new TypedValue();
		if (this.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, typedValue, true)) {
			return TypedValue.complexToDimensionPixelSize(
					typedValue.data, getResources().getDisplayMetrics());
		}
		return 0;
	}

	public View getRootView() {
		return findViewById(android.R.id.content);
	}

	public void toobarAsBackButton(Toolbar toolbar) {

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UseTimeUtils.newInstance(this).submitUserTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getAppInstance().allActivitys.remove(this);
		JsonRequest.cancelRequest(this);
	}

}
