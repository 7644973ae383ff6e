/*
 * Draws adapter item views itself instead of holding them as children: each frame it measures,
 * lays out and paints the rows around currentItem, shifted by scrollingOffset. Touches go to a
 * GestureDetector. A drag moves the rows through doScroll, and a fling runs a Scroller whose steps
 * the animation runnable feeds into doScroll. When motion ends, justify plays a short scroll to
 * the nearest row and, once the offset is 0, reports the end of scrolling. doScroll calls
 * setCurrentItem whenever a whole row is crossed, which is where change listeners hear of it.
 */
package com.app.shanjiang.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：中间一行为当前项，上下滑动或抛动切换，停止时对齐到最近一项
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    /** 当前项相对中心行的偏移(像素)，正值表示内容向下移 */
    private int scrollingOffset;
    private boolean scrolling;
    /** 换了数据后，下一次 setCurrentItem 即使序号未变也通知监听者：同一序号上已是另一项 */
    private boolean itemsReplaced;
    private int lastScrollY;
    /**
     * One convert view per drawn slot, reused by onDraw from frame to frame.
     */
    private View[] itemViews = new View[0];
    /**
     * Never attached; it is passed only as the parent so inflated item layouts get layout params.
     */
    private final LinearLayout itemsParent;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // Scroller Y grows as the content moves up, so the difference is negated to match the
            // sign of scrollingOffset.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Posts once per frame until the scroller stops, then justify snaps to a row or
            // finishes.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        scroller = new Scroller(context);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops any fling or snap in progress and keeps parents such as a
                // ScrollView from taking the gesture.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is previous minus current, so negated it is the finger's move: a
                // finger moving down 10px gives doScroll(10).
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // Puts the current state in scroller units of pixels from item 0: currentItem 3,
                // height 40 and offset 10 give 110.
                lastScrollY = currentItem * getItemHeight() - scrollingOffset;
                // Limits the fling to between the first and last item.
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, 0, (adapter.getItemsCount() - 1) * getItemHeight());
                post(animation);
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Forces the next setCurrentItem to notify listeners, even if the index is unchanged.
        itemsReplaced = true;
        itemViews = new View[0];
        // Cleared so the next measure reads the height from the new adapter's first item.
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignores a missing adapter, an index out of range, and the same index unless the data was
        // replaced.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || (index == currentItem && !itemsReplaced)) {
            return;
        }
        itemsReplaced = false;
        int old = currentItem;
        currentItem = index;
        // Clears the offset; doScroll sets its own offset again after this call.
        scrollingOffset = 0;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        if (itemHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
            // Measures item 0 unconstrained and caches the result; every row is drawn at this one
            // height.
            View item = adapter.getItem(0, null, itemsParent);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // Falls back to 40dp, for example 120px at density 3; this value is cached too, so it
            // stays until setViewAdapter clears itemHeight.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    private void startScrolling() {
        // Listeners hear of the start once per run; justify clears the flag when the run ends.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** 内容移动delta像素，越过整行时切换当前项 */
    private void doScroll(int delta) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero. With height 40 and currentItem 5, an offset of
        // 90 gives pos 3 and a remaining offset of 10; an offset of -90 gives pos 7 and a
        // remaining offset of -10. Pos is clamped to the list.
        int pos = Math.max(0, Math.min(count - 1, currentItem - scrollingOffset / h));
        int offset = scrollingOffset - (currentItem - pos) * h;
        // At either end the leftover offset is dropped, so the wheel cannot be pulled past the
        // first or last item.
        if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
            offset = 0;
        }
        setCurrentItem(pos);
        // Set after setCurrentItem, which zeroes the offset.
        scrollingOffset = offset;
        invalidate();
    }

    /** 对齐到最近一项，已对齐则结束滚动 */
    private void justify() {
        int h = getItemHeight();
        int target = scrollingOffset;
        // Past half a row, the snap goes on to the next row instead of back. With height 40, an
        // offset of 25 gives a target of -15, which moves the content on by 15 into the next row;
        // an offset of 10 moves it back by 10.
        if (scrollingOffset > h / 2) {
            target = scrollingOffset - h;
        } else if (scrollingOffset < -h / 2) {
            target = scrollingOffset + h;
        }
        // The animation calls justify again when it ends, and that call finds the offset at 0 and
        // finishes.
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, target, 300);
            post(animation);
        } else if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll, touches are still consumed but ignored.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        // The detector returns false for an up that is not a fling, so a plain drag snaps here;
        // after a fling, the animation calls justify itself.
        if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        // For example, 5 rows of 40 with no padding ask for 200, then resolveSize applies the
        // parent's limits.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        // One extra row on each side, so rows sliding in with the offset are drawn; 5 visible
        // items give half 3 and 7 slots.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != half * 2 + 1) {
            itemViews = new View[half * 2 + 1];
        }
        // Top edge of the centre row; every other row is placed whole row heights away from it,
        // plus the offset.
        int top = getHeight() / 2 - h / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            View item = adapter.getItem(index, itemViews[i + half], itemsParent);
            itemViews[i + half] = item;
            // Items are not children, so each is measured and laid out here at the view's width
            // and the exact row height before drawing.
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), h);
            canvas.save();
            canvas.translate(0, top + i * h + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        // The two lines mark the centre row that holds the current item.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }
}
