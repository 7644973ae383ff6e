/*
 * Draws a divider drawable between the visible children of a LinearLayout, using the divider,
 * showDividers and dividerPadding values read from a theme style. During measurement it reserves
 * room for each divider by overwriting a child's top margin (vertical) or left margin (horizontal)
 * with the divider's intrinsic height or width. onDraw then paints the drawable into that reserved
 * strip. hasVisibleChildBefore decides both where margins go and where dividers are drawn, so
 * measuring and drawing agree. Both stay off unless the middle bit (0x02) of showDividers is set.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {
    private static final int INDEX_DIVIDER = 0;
    private static final int INDEX_SHOW_DIVIDERS = 1;
    private static final int INDEX_DIVIDER_PADDING = 2;

    /**
     * The order here must match the INDEX_ constants, because TypedArray values are read by
     * position in this array.
     */
    private static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };

    private Drawable divider;
    /**
     * Intrinsic size of the divider, or 0 when there is none; used as the thickness of both the
     * reserved margin and the drawn strip.
     */
    private int dividerWidth;
    private int dividerHeight;

    private int dividerPadding;
    private int showDividers;

    public DividerLinearLayout(Context context, int themeResId) {
        super(context);
        // With a null AttributeSet, values come only from the style themeResId. Missing entries
        // fall back to no drawable, padding 0 and showDividers 0, and a showDividers of 0 turns
        // every divider off.
        final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, themeResId, 0);
        setDividerDrawable(a.getDrawable(INDEX_DIVIDER));
        dividerPadding = a.getDimensionPixelSize(INDEX_DIVIDER_PADDING, 0);
        showDividers = a.getInteger(INDEX_SHOW_DIVIDERS, 0);
        // The TypedArray must not be touched after recycle, so every value is read before this
        // line.
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Passing the same drawable again returns early and skips a needless layout pass.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // A ViewGroup skips onDraw while willNotDraw is set, so drawing is enabled only when there
        // is a divider to paint.
        setWillNotDraw(divider == null);
        // The margins reserved in measureChildWithMargins depend on the divider size, so a new
        // divider needs a new measure pass.
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // 手动添加分隔线
        // 在第二个子View以上的view都加一个上距margin
        int position = indexOfChild(child);

        int orientation = getOrientation();

        // The margin is written straight into the child's own layout params, so it persists and
        // replaces whatever margin the child had on that side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        // Example: children A (GONE), B and C. For B, index 1 has only a gone child before it, so
        // B gets no margin. C has B before it, so C's topMargin becomes dividerHeight.
        if (hasVisibleChildBefore(position)) {
            if (orientation == VERTICAL) { // 从上往下排列
                params.topMargin = dividerHeight;
            } else { // 从左往右排列
                params.leftMargin = dividerWidth;
            }
        }

        // 分隔线末尾线
        int count = getChildCount();
        if (position == count - 1) { // 如果当前View是最后一个View
            if (hasVisibleChildBefore(count)) {
                if (orientation == VERTICAL) {// 从上往下排列
                    params.bottomMargin = dividerHeight;
                } else {// 从左往右排列
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                heightUsed);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) { // 从上往下排列
                drawVerticalDividers(c);
            } else { // 从左往右排列
                drawHorizontalDividers(c);
            }
        }
        super.onDraw(c);
    }

    private void drawVerticalDividers(Canvas c) {
        int count = getChildCount();

        // 分隔线在中间线
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasVisibleChildBefore(i)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
                            .getLayoutParams();
                    // The divider fills the gap reserved above the child. Example: child top 120
                    // with a topMargin of 2 gives a divider from 118 to 120.
                    int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(c, top);
                }
            }
        }

        // 分隔线末尾线
        if (hasVisibleChildBefore(count)) {
            View child = getChildAt(count - 1);
            int bottom;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(c, bottom);
        }
    }

    private void drawHorizontalDividers(Canvas c) {
        int count = getChildCount();
        // 分隔线在中间线
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasVisibleChildBefore(i)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
                            .getLayoutParams();
                    int left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(c, left);
                }
            }
        }
        // 分隔线末尾线
        if (hasVisibleChildBefore(count)) {
            View child = getChildAt(count - 1);
            int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(c, right);
        }
    }

    /**
     * 绘制 水平的divider 垂直排列的中间线和底部线
     */
    private void drawHorizontalDivider(Canvas canvas, int top) {
        // The strip spans the width inside the padding, inset by dividerPadding at both ends.
        // Example: width 400, left and right padding 16, dividerPadding 8 gives bounds 24 to 376.
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth()
                - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }

    /**
     * 绘制 垂直的divider 水平排列的中间线和底部线
     */
    private void drawVerticalDivider(Canvas canvas, int left) {
        // Same rule turned sideways: the strip spans the height inside the top and bottom padding,
        // inset by dividerPadding.
        divider.setBounds(left, getPaddingTop() + dividerPadding, left
                + dividerWidth, getHeight() - getPaddingBottom()
                - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * 判断当前位置View之前(小于i)的view中是否还有可见的View
     */
    private boolean hasVisibleChildBefore(int i) {
        // Index 0 has no earlier children. An index equal to the child count also answers false.
        if (i == 0 || i == getChildCount()) {
            return false;
        }

        // 已经判断了i位置不等于0，所以i-1一定是有效的
        // 先判断显示分隔线的条件
        if ((showDividers & 0x02) == 0) {
            return false;
        }
        // Scans backward and stops at the first child that is not GONE; an INVISIBLE child still
        // counts as visible.
        for (int j = i - 1; j >= 0; j--) {
            View child = getChildAt(j);
            if (child.getVisibility() != GONE) {
                return true;
            }
        }
        return false;
    }
}
