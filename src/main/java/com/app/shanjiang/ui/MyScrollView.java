/*
 * Scroll view that reports its vertical scroll position and the start and stop of scrolling to one
 * listener. It declines to intercept moves that are mostly horizontal or that a pluggable check
 * rejects. Start is the first onScrollChanged while not scrolling. Stop is found by a handler
 * polling every 50 ms, which ends scrolling when no scroll event arrived since the previous poll.
 * Scroll callbacks and polling only run once setOnScrollViewListener has supplied a listener.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	private static final String TAG = "MyScrollView";
	
	private ScrollViewListener mListener;
	private IsAbandonMove mIsAbandonMove;
	
	/**
	 * Absolute travel on each axis summed since ACTION_DOWN, plus the last pointer position used
	 * to measure each step.
	 */
	private float xDistance, yDistance, xLast, yLast;
	
	/**
	 * Timestamp of the newest scroll event seen at the previous poll; compared with scrollTime to
	 * detect a stop.
	 */
	private long lastTime;
	private long scrollTime;
	/**
	 * True from a reported scrollStart until the matching scrollStop, so only one poll chain runs
	 * at a time.
	 */
	private boolean isStartScroll;
	/**
	 * Message code tagging the stop poll; the handler ignores messages without it.
	 */
	private int id  = -9922761;
	private Handler mH = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == id) {
				// no scroll event since the last check means scrolling has stopped
				if (lastTime==scrollTime) {
					isStartScroll = false;
					mListener.scrollStop();
				}else {
					// Scrolling went on, so remember the newest time and poll again: with scrolls
					// at 0 and 40 ms, the poll at 50 sees 0 vs 40 and reschedules, and the poll at
					// 100 sees 40 vs 40 and stops.
					lastTime = scrollTime;
					mH.sendMessageDelayed(mH.obtainMessage(id), 50);
				}
			}
		};
	};
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsAbandonMove(IsAbandonMove mIsAbandonMove){
		this.mIsAbandonMove = mIsAbandonMove;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            xDistance = yDistance = 0f;
	            xLast = ev.getX();
	            yLast = ev.getY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            final float curX = ev.getX();
	            final float curY = ev.getY();
	            // A rejected vertical step (current minus last Y, positive when moving down)
	            // leaves the move to the child, and xLast and yLast are not advanced.
	            if (mIsAbandonMove != null && mIsAbandonMove.isAbandonMove(curY - yLast)) {
					return false;
				}
	            xDistance += Math.abs(curX - xLast);
	            yDistance += Math.abs(curY - yLast);
	            xLast = curX;
	            yLast = curY;
	            // Moves of (10,3) then (8,4) sum to 18 against 7, so the mostly horizontal gesture
	            // is left to the child; otherwise ScrollView decides.
	            if (xDistance > yDistance) {
	                return false;
	            }
	    }
	    return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(t);
			scrollTime = System.currentTimeMillis();
			// First scroll since the last stop: report the start and schedule the first poll TIME
			// ms later.
			if (!isStartScroll) {
				isStartScroll = true;
				lastTime = scrollTime;
				mListener.scrollStart();
				mH.sendMessageDelayed(mH.obtainMessage(id), TIME);
			}
		}
	}

	public void setOnScrollViewListener(ScrollViewListener l) {
		this.mListener = l;
	}

	static final int TIME = 50;
	
	public interface ScrollViewListener {
		void onScrollChanged(int scrollY);
		void scrollStart();
		void scrollStop();
	}
	
	public interface IsAbandonMove{
		boolean isAbandonMove(float offset);
	}
	
}
