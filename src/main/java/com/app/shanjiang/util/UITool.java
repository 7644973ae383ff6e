/*
 * Converts density-independent pixels to pixels, rounding to the nearest: 10dp at density 1.5
 * gives (int) 15.5 = 15.
 */
package com.app.shanjiang.util;

import android.content.Context;

public class UITool {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
