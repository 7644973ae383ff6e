/*
 * Grid that expands to show all of its images when placed inside a scrolling layout.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片网格，高度展开显示全部图片（用于滚动布局中）
 */
public class ImgGridView extends GridView {

    public ImgGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST limit must fit in the 30 size bits of a MeasureSpec, so Integer.MAX_VALUE >>
        // 2 is used. Under that limit GridView measures its full height and all rows are shown.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
