/*
 * Puts a tinted strip behind the status bar. The constructor adds a hidden view, as tall as the
 * platform's status bar, to the top of the window's decor view. setStatusBarTintEnabled shows or
 * hides the strip. Colour is applied only while it is enabled, so enable it before setting a
 * resource.
 */
package com.app.shanjiang.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：在透明状态栏下方垫一层着色视图
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        int height = 0;
        // Looks up the platform's own status bar height dimension; if the lookup fails, the height
        // stays 0 and the strip takes no space.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        // Adding the view straight to the decor view places it over the window content, pinned to
        // the top by the TOP gravity.
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        // A resource set while the tint is disabled is dropped, not stored for later.
        if (mStatusBarTintEnabled) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    /** 状态栏文字是否用深色 */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        // Passes the flag on to StatusBarUtils.setLightMode; the activity is required for that
        // call.
        StatusBarUtils.setLightMode(activity, darkmode);
    }
}
