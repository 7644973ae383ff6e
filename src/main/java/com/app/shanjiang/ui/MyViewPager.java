/*
 * ViewPager that also reports a tap on the current page. It stores the down position, and on up a
 * pointer that moved less than 20 px on both axes counts as a click on getCurrentItem().
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private float xLast, yLast;
	private OnItemClickListener mOnItemClickListener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mOnItemClickListener != null) {
				if (Math.abs(ev.getX() - xLast) < 20 && Math.abs(ev.getY() - yLast) < 20) {
					mOnItemClickListener.onItemClick(getCurrentItem());
				}
			}
			break;
		}
		// Every event still reaches ViewPager, so swiping works and the tap check consumes
		// nothing.
		return super.onTouchEvent(ev);
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public static interface OnItemClickListener {
		void onItemClick(int positon);
	}

}
