/*
 * Callback pair notified when a wheel's scrolling begins and when it ends.
 */
package com.app.shanjiang.wheel;

/**
 * 滚轮开始/结束滚动的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
