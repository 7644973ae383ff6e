/*
 * Shows a failed-order screen with the order number and error text taken from the launching
 * Intent's order_no and msg extras. Both the back button and button1 simply close it.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.shanjiang.R;

public class OrderDealFailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_dealfail_view);
		TextView tv = (TextView)findViewById(R.id.textView2);
		TextView tv1 = (TextView)findViewById(R.id.textView3);
		String order_no = getIntent().getStringExtra("order_no");
		String err = getIntent().getStringExtra("msg");
		// A missing order_no shows as 订单号：null, because null is concatenated as text;
		// setText(null) below leaves tv1 empty instead.
		tv.setText("订单号："+order_no);
		tv1.setText(err);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
