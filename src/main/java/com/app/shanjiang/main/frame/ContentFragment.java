/*
 * Base fragment for main-page content that can report the platform status bar height in pixels.
 */
package com.app.shanjiang.main.frame;

import android.support.v4.app.Fragment;

/**
 * 主页各个内容页面的基类
 */
public class ContentFragment extends Fragment {

	/**
	 * 状态栏高度，用于沉浸式状态栏下的标题占位
	 */
	public int getStatusBarHeight() {
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier yields 0 when the dimension is absent, so the height then falls back to 0.
		return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
	}
}
