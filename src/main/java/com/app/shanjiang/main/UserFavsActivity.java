/*
 * Shows the favourites layout without a title bar and closes the screen when the back button is
 * tapped.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.app.shanjiang.R;

/**
 * 我的收藏
 */
public class UserFavsActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since Android
		// rejects it once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfavs_view);
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		findViewById(R.id.gs_det).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
	}
}
