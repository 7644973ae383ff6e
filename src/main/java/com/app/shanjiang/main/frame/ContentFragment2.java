/*
 * Adds Umeng page statistics: each resume starts and each pause ends a page record named by the
 * runtime subclass's simple name, unless isStatistics is false.
 */
package com.app.shanjiang.main.frame;

import com.umeng.analytics.MobclickAgent;

/**
 * 带页面统计的内容页面基类；嵌套在其它页面中的子类把 isStatistics 置为 false
 */
public class ContentFragment2 extends ContentFragment {

	/**
	 * Set this before the first onResume; changing it between resume and pause leaves an unmatched
	 * start or end.
	 */
	protected boolean isStatistics = true;

	@Override
	public void onResume() {
		super.onResume();
		if (isStatistics) {
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isStatistics) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}
}
