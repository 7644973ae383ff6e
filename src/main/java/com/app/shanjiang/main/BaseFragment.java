/*
 * Reports each fragment's page start and end to MobclickAgent and gives every subclass an empty
 * click handler.
 */
package com.app.shanjiang.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 普通页面片段的基类：页面统计；点击事件由需要的子类重写 onClick
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onResume() {
		super.onResume();
		// Starts on resume and ends on pause so each start is paired with an end; the page name is
		// the runtime subclass's simple name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
	}
}
