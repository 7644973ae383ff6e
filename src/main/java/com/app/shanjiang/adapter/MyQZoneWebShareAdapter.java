/*
 * Customises the QQ Zone web-share page from the ShareSDK library after its base setup: drops the
 * window title bar, then restyles the library's title bar with a centred label, app colours and a
 * back icon.
 */
package com.app.shanjiang.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.app.shanjiang.R;
import com.app.shanjiang.tool.Util;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {

	@Override
	public void onCreate() {
		// 去除模板中的应用名称
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate();

		TextView tvTitle = getTitleLayout().getTvTitle();
		tvTitle.setText("QQ空间");
		tvTitle.setTextColor(getActivity().getResources().getColor(R.color.text_brown));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(0, 0, Util.dip2px(getActivity(), 48), 0);
		getTitleLayout().setBackgroundResource(R.color.title_bg);
		// INVISIBLE hides the second title child but keeps its space, so the title layout does not
		// shift.
		getTitleLayout().getChildAt(1).setVisibility(View.INVISIBLE);
		getTitleLayout().getBtnBack().setImageResource(R.drawable.sele_tit_back);
	}

}
