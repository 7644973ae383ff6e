/*
 * Contract for an indicator that listens to ViewPager page changes itself and is bound to a pager,
 * optionally at a starting position, with per-page title text and background colour setters.
 */
package com.app.shanjiang.ui;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);
	public void setViewPager(ViewPager view, int initialPosition);
	public void setCurrentItem(int item);
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	public void notifyDataSetChanged();
	public void setTitleText(CharSequence text,int position);
	public void setBackgroundColor(int color);

}
