/*
 * Hosts the province picker: sets the title bar text, makes back finish the activity, hides the
 * share button and puts a ProvinceFragment into the fragment container.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;

/**
 * 选择省份
 */
public class ProvinceActivity extends SwipeBackBaseActivity {
	
	ProvinceFragment provinceFragment;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_special_view);
		super.setNestingFragment(true);
		context = this;
		((TextView)findViewById(R.id.btn_title)).setText("选择省份");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
		
		provinceFragment = new ProvinceFragment();
		
		// Only on first creation; after recreation the fragment manager restores the earlier
		// fragment itself, so replacing here would add a fresh copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, provinceFragment).commit();
	}
}
