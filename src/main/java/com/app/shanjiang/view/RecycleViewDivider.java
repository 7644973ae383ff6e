/*
 * Item decoration that reserves dividerHeight pixels next to each item in getItemOffsets and fills
 * that space with a rectangle in onDraw. The orientation constant picks the side: HORIZONTAL gives
 * a line below each item, and any other value gives a line to its right. The padding shortens each
 * line at both ends.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目分割线
 * orientation为HORIZONTAL时在条目下方画横线(竖向列表)，VERTICAL时在条目右侧画竖线(横向列表)；
 * padding为横线左右(竖线上下)的缩进
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final int padding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, int padding) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        this.padding = padding;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only LinearLayoutManager.HORIZONTAL takes this branch; VERTICAL and any other value take
        // the else branch.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the space, the last one included.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Starts after the child's bottom margin, where the reserved offset begins.
                int top = child.getBottom() + lp.bottomMargin;
                // Spans the parent's inner width minus the padding at each end; for example, width
                // 1080 with no parent padding and padding 30 gives 30 to 1050.
                c.drawRect(parent.getPaddingLeft() + padding, top,
                        parent.getWidth() - parent.getPaddingRight() - padding, top + dividerHeight, paint);
            } else {
                // Starts after the child's right margin, in the space reserved on the right.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + padding,
                        left + dividerHeight, parent.getHeight() - parent.getPaddingBottom() - padding, paint);
            }
        }
    }
}
