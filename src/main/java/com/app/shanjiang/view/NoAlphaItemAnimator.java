/*
 * Item animator that turns off change animations, so changed items rebind in place.
 */
package com.app.shanjiang.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 条目刷新时不做淡入淡出(避免图片闪烁)的动画器
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
