/*
 * Tab strip that splits its width equally among one TextView per ViewPager page and draws an
 * underline below the current tab that slides as the pager scrolls. setViewPager registers this
 * view as the pager's page change listener and builds the tabs from the adapter's page titles. The
 * page callbacks update selected and pageOffset, which onDraw uses to interpolate the underline,
 * and each callback is also passed on to a listener set with setOnPageChangeListener. setViewPager
 * must be called before setCurrentItem or notifyDataSetChanged, since both use viewPager directly.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;

/**
 * 等分的页签指示器，选中页签下方画一条指示线，随ViewPager滑动
 */
public class TabBargainPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;
    private float pageOffset;
    private boolean textWidthTab;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int normalColor;
    private final int selectedColor;

    public TabBargainPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so drawing is turned on here or the underline
        // would never appear.
        setWillNotDraw(false);
        // The underline is 2dp tall: 4px at density 2.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        normalColor = getResources().getColor(R.color.main_text_color);
        selectedColor = getResources().getColor(R.color.flash_red);
        linePaint.setColor(selectedColor);
    }

    /**
     * @param textWidthTab 指示线宽度与文字同宽(true)或与页签同宽(false)
     */
    public void setTextWidthTab(boolean textWidthTab) {
        this.textWidthTab = textWidthTab;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        // Detaches from the previous pager so that its page events no longer move this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Moves the pager, then updates the tab colors directly so that the highlight is right
        // even if the pager sends no callback.
        viewPager.setCurrentItem(item);
        selected = item;
        updateTabs();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The tab views are rebuilt from scratch, so titles changed earlier through setTitleText
        // are replaced by the adapter's titles.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share: 3 tabs in 300px are 100px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Takes the highlighted tab from the pager's current page, so a rebuild keeps the
        // highlight in place.
        selected = viewPager.getCurrentItem();
        updateTabs();
    }

    @Override
    public void setTitleText(CharSequence text, int position) {
        // Positions past the last tab are ignored.
        if (position < getChildCount()) {
            ((TextView) getChildAt(position)).setText(text);
            invalidate();
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected state and color are set only here, so tab colors change when a page is
            // selected or set, not at each scroll step.
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the left page of the two being shown and positionOffset is
        // the fraction (0 to less than 1) moved toward the next page; onDraw reads both.
        selected = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        // Resets the offset so that the underline rests fully under the selected tab.
        pageOffset = 0;
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** 页签i下指示线的左右边界 */
    private float[] lineBounds(int i) {
        // By default the underline spans the whole tab. In text-width mode it is the measured
        // title width, centered: a 100px tab with 40px of text starting at x=0 gives 30 to 70.
        TextView tab = (TextView) getChildAt(i);
        if (!textWidthTab) {
            return new float[]{tab.getLeft(), tab.getRight()};
        }
        float w = tab.getPaint().measureText(tab.getText().toString());
        float left = tab.getLeft() + (tab.getWidth() - w) / 2;
        return new float[]{left, left + w};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against an empty strip or a position from the pager that has no tab, such as
        // before the tabs are built.
        if (selected < 0 || selected >= getChildCount()) {
            return;
        }
        float[] b = lineBounds(selected);
        // Moves each edge linearly toward the next tab. With 100px tabs, a move from tab 0 to tab
        // 1 at offset 0.25 turns [0,100] into [25,125].
        if (pageOffset > 0 && selected + 1 < getChildCount()) {
            float[] next = lineBounds(selected + 1);
            b[0] += (next[0] - b[0]) * pageOffset;
            b[1] += (next[1] - b[1]) * pageOffset;
        }
        // The underline sits along the bottom edge of the strip.
        canvas.drawRect(b[0], getHeight() - lineHeight, b[1], getHeight(), linePaint);
    }
}
