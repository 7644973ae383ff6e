/*
 * Base activity that keeps each live instance in MainApp's allActivitys list from onCreate to
 * onDestroy. It reports Umeng page and session timing around resume and pause, and submits usage
 * time on every resume. Clicks on registered views go to onClick, which finishes the activity for
 * either back id. initHeadViews looks up the header views and must run after setContentView and
 * before setHeadTitle.
 */
package com.app.shanjiang.main;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.UseTimeUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected NotificationManager notificationManager;
	protected ImageView backIv, submitIv;
	protected TextView centreTv, rightTextTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getAppInstance().allActivitys.add(this);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApp.getAppInstance().allActivitys.remove(this);
		JsonRequest.cancelRequest(this);
		// Subclass hook that runs last in onDestroy, after the activity is unlisted and passed to
		// JsonRequest.cancelRequest; it is empty here.
		clearData();
		
	}

	protected void clearData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		UseTimeUtils.newInstance(this).submitUserTime();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Every id must exist in the current layout, because a missing view returns null and the call
	 * then throws.
	 */
	public void setOnClick(int... ids) {
		for (int i=0;i<ids.length;i++){
			findViewById(ids[i]).setOnClickListener(this);
		}
	}

	public void setOnClick(View... views) {
		for (int i=0;i<views.length;i++){
			views[i].setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.img_back || v.getId()==R.id.btn_back) {
			finish();
		}		
	}

	protected void initHeadViews() {
		backIv = (ImageView) findViewById(R.id.btn_back);
		centreTv = (TextView) findViewById(R.id.title_tv);
		rightTextTv = (TextView) findViewById(R.id.right_tv);
		submitIv = (ImageView) findViewById(R.id.img_submit);
		setOnClick(new View[]{backIv});
	}
	
	/**
	 * centreTv is used without a null check, so initHeadViews must run first; isHaveSave true
	 * hides the submit icon, and false leaves it as it is.
	 */
	protected void setHeadTitle(String title, boolean isHaveSave) {
		centreTv.setText(title);
		if (isHaveSave){
			if(submitIv != null) submitIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the submit icon, then shows the right-hand text and sends its clicks to onClick.
	 */
	protected void setHeadTitle(String title,String right) {
		centreTv.setText(title);
		if(submitIv!=null){
			submitIv.setVisibility(View.GONE);
		}
		if(rightTextTv!=null){
			rightTextTv.setVisibility(View.VISIBLE);
			rightTextTv.setOnClickListener(this);
			rightTextTv.setText(right);
		}
	}

	protected void showToast(String found) {
		Toast.makeText(this, found, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Its public (View) signature fits an android:onClick attribute in a layout.
	 */
	public void back(View view) {
		this.finish();
	}
}
