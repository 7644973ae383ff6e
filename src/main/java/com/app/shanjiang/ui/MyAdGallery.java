/*
 * Gallery banner that advances one item at a time on a timer and also turns each fling into a
 * single step. setScrollProp must set the interval and the real item count before startTimer is
 * called. startTimer jumps to a position near the middle of the range so that scrolling can go
 * either way, and it starts a self-reposting task. Touches pause the timer, and attaching or
 * detaching the view from its window resumes or cancels it.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自动轮播的广告Gallery，每次滑动一张
 */
public class MyAdGallery extends Gallery {

    private int duration = 3000;
    private int size;
    private boolean running;

    /**
     * Moves one item right by sending a simulated DPAD_RIGHT key, then reposts itself. The chain
     * stops once running is false or there is at most one item.
     */
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nothing to rotate, so the task ends without
            // reposting.
            if (running && size > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                postDelayed(this, duration);
            }
        }
    };

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param duration 自动切换间隔(毫秒)
     * @param size     实际图片数
     */
    public void setScrollProp(int duration, int size) {
        this.duration = duration;
        this.size = size;
    }

    public void startTimer() {
        // The jump happens only while the selection is still within the first size positions, so
        // calling startTimer again later does not reset the current position.
        if (size > 1 && getSelectedItemPosition() < size) {
            int middle = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of size so that position % size is 0. For example,
            // Integer.MAX_VALUE / 2 = 1073741823, and with size 4 that becomes 1073741820.
            setSelection(middle - middle % size);
        }
        running = true;
        // Removing before posting prevents two task chains from running at the same time.
        removeCallbacks(nextTask);
        postDelayed(nextTask, duration);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive X velocity means the finger moved right, so the previous item is shown.
        // Replacing the fling with a key step means a fling moves exactly one item, and returning
        // true stops Gallery's own fling.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Auto-advance pauses while a finger is down.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextTask);
        } else if (running && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(nextTask);
            postDelayed(nextTask, duration);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the task from posting to a view that is no longer in a window.
        removeCallbacks(nextTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation when the view comes back into a window, if startTimer had been called
        // before.
        if (running) {
            removeCallbacks(nextTask);
            postDelayed(nextTask, duration);
        }
    }
}
