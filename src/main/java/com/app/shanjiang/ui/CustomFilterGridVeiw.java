/*
 * Grid that sizes itself tall enough to show every row, for use inside a scrolling parent.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表中的筛选网格，高度展开显示全部条目
 */
public class CustomFilterGridVeiw extends GridView {

    public CustomFilterGridVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec stores the mode in the top two bits, so the size has to fit in the lower 30.
        // Integer.MAX_VALUE >> 2 (536870911) fits, and as an AT_MOST limit it lets GridView
        // measure the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
