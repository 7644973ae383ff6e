/*
 * Pinch-to-zoom layout that scales its drawn children between 1x and 3x, around the pinch focus
 * horizontally and from the top vertically. Each scale step in scale() sizes a spacer view
 * appended as the last child, making the layout taller so the enclosing ScrollView can scroll the
 * enlarged content. It also scrolls that ScrollView to keep the pinch point roughly in place. When
 * zoomed, one-finger drags pan horizontally, and limitOffsetX clamps the pan on every draw.
 * setParentView must be called before the first pinch, because scale() scrolls the stored
 * ScrollView.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 描述：可实现两指缩放
 **/
public class ZoomableLayout extends LinearLayout{
	private float mScaleFactor = 1.f;
	private float mPivotX;
	private float offsetX;
	private float downX;

	private boolean canMove;//是否可以移动，只有在缩放的同时不能移动，防止误触
	private int[] screenXY = new int[2];
	private int startH;
	private int lastHeight;
	private int origW;//原始宽度
	private int origH;
	private int statusBarHeight;
	/**
	 * Spacer whose height is (mScaleFactor - 1) * origH; it adds the extra height the scaled
	 * drawing needs.
	 */
	private View view = new View(getContext());
	private ScrollView scrollView;

	private ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
	Runnable delayRun = new Runnable() {
		@Override
		public void run() {
			canMove = true;
		}
	};
	public ZoomableLayout(Context context) {
		super(context);
	}

	public ZoomableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 注意，这里是dispatch
	 * @param canvas
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		limitOffsetX();
		canvas.translate(offsetX, 0);//先平移
		// A pivot y of 0 makes the content grow downward from the top, which the spacer's added
		// height accounts for.
		canvas.scale(mScaleFactor, mScaleFactor, mPivotX, 0);//再缩放，以两指焦点的横坐标为中心
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	public void setParentView(ScrollView view, int statusBarHeight){
		this.scrollView = view;
		this.statusBarHeight = statusBarHeight;
	}

	private void limitOffsetX() {
		// Keeps the scaled content's edges from moving inside the layout's edges. Example: scale
		// 2, pivot 100, width 400 allows offsetX from -300 to 100.
		float maxToLeft = (mScaleFactor-1)*mPivotX;
		float maxToRight = (mScaleFactor-1)*(origW-mPivotX);
		if(offsetX>maxToLeft)
			 offsetX = maxToLeft;
		else if(offsetX<-maxToRight)
			offsetX = -maxToRight;
	}

	/**
	 * 注意，这里是onTouch
	 * @param touchEvent
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) {
		float eventY = touchEvent.getY();
		float eventX = touchEvent.getX();
		// The detector is fed raw screen coordinates so its focus y can be compared with the
		// screen position taken by getLocationOnScreen. The local position is restored afterward
		// for the pan logic.
		touchEvent.setLocation(touchEvent.getRawX(), touchEvent.getRawY());
		scaleGestureDetector.onTouchEvent(touchEvent);
		touchEvent.setLocation(eventX, eventY);
		if(touchEvent.getPointerCount()==1 && mScaleFactor>1){
			if(touchEvent.getAction()==MotionEvent.ACTION_DOWN){
				downX = touchEvent.getX();
			}else if(touchEvent.getAction()==MotionEvent.ACTION_MOVE){
				if(canMove) {
					float newX = touchEvent.getX();
					// Pans by the finger's movement since the last event, then takes the current x
					// as the new reference.
					offsetX+=newX-downX;
					downX = newX;
					invalidate();
				}
			}
		}

		if(touchEvent.getPointerCount()>1){//当两根手指缩放图片的时候，不允许外部的ScrollView滚动
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		// Every touch is consumed, so this layout receives the whole gesture stream.
		return true;
	}

	private void scale(float scale, float x, float y){
		// The detector reports a ratio, so the caller passes ratio - 1. Example: 1.0 + (1.1 - 1)
		// gives 1.1, and the result is then clamped to 1 through 3.
		mScaleFactor+=scale;
		if (mScaleFactor<1){
			mScaleFactor = 1;
		}else if(mScaleFactor>3){//最小1倍，最大3倍图片
			mScaleFactor = 3;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
		// Example: origH 1000 at scale 1.5 gives a 500 px spacer.
		params.height = (int) ((mScaleFactor-1)* origH);
		view.setLayoutParams(params);
		// Removing and re-adding the spacer keeps it as the last child, below all the real
		// content.
		removeView(view);
		addView(view);//这样就顶下来了
		int m = (int) (params.height-lastHeight);//缩放前（或上次缩放之后）和此次缩放后高度的变化
		// Scrolls by the height change times the focus point's share of the layout height.
		// Example: focus 300 px below the layout top, startH 1000 and m 100 scroll by 30.
		int immersivePlus = (int) ((float)(y-screenXY[1]-statusBarHeight)/(float) startH*m);//再乘上比例
		scrollView.scrollBy(0,immersivePlus);//滑动着缩放，如果缩放了，就要挪动对应的距离，宽的话就不用挪动X了
		lastHeight = params.height;
		invalidate();
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// The unscaled size is captured once, at the first pinch, while the scale is still 1.
			if(origW==0){
				origW = getMeasuredWidth();
				origH = getMeasuredHeight();
			}
			canMove = false;
			getLocationOnScreen(screenXY);
			startH = (int) (origH*mScaleFactor);
			mPivotX = detector.getFocusX();//获取指与指之间的焦点横坐标
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale(detector.getScaleFactor()-1, detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Panning stays blocked for 50 ms after a pinch, so the finger left on screen does not
			// jump the content.
			postDelayed(delayRun, 50);//延时后才允许单指移动
		}
	}
}
