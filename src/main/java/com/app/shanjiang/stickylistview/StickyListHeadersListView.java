/*
 * A ListView that shows a group header above the first row of each group and keeps the current
 * group's header pinned at the top, pushed up as the next group's header arrives. Headers and
 * grouping come from a StickyLvAdapter; setAdapter wraps it in SectionAdapter, which stacks each
 * header with its row in one SectionView. On every draw, updateStickyHeader picks the group of the
 * first visible row, builds or reuses its header view and computes how far it is pushed up;
 * dispatchDraw then paints the list and the pinned header, and dispatchTouchEvent turns a tap on
 * the pinned header into a header click. Any other adapter gets plain ListView behaviour with no
 * pinned header.
 */
package com.app.shanjiang.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题列表：每组第一项上方显示该组标题，当前组的标题固定在顶部，被下一组标题顶出。
 * 列表位置与 StickyLvAdapter 的数据位置一一对应。
 */
public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    private StickyLvAdapter stickyAdapter;
    private OnHeaderClickListener headerClickListener;
    private OnStickyHeaderChangedListener headerChangedListener;
    private OnStickyHeaderOffsetChangedListener headerOffsetListener;
    /**
     * When false, updateStickyHeader sets stickyBottom to 0, so no pinned header is drawn or
     * tapped.
     */
    private boolean areHeadersSticky = true;
    /**
     * When false, list content is clipped below the pinned header instead of showing through
     * behind it.
     */
    private boolean drawingListUnderStickyHeader = true;

    /**
     * The pinned header view, laid out by hand because it is never added as a child; it is passed
     * back to getHeaderView as the convert view for reuse.
     */
    private View stickyHeader;
    /**
     * -1 means no header built yet, which forces a build on the first draw.
     */
    private long stickyHeaderId = -1;
    /**
     * Data position of the first visible row, reported to the header click listener.
     */
    private int stickyPosition = -1;
    /**
     * 0 or negative: how many pixels the pinned header is pushed up by the next group's header.
     */
    private int stickyOffset;
    /**
     * Y of the pinned header's visible bottom edge; 0 means no pinned header, and both drawing and
     * touch handling test this value.
     */
    private int stickyBottom;

    /**
     * Set on down inside the pinned header and cleared by any move past the slop, so only taps,
     * not drags, count as header clicks.
     */
    private boolean headerTouched;
    private float downY;
    private final int touchSlop;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        headerChangedListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        headerOffsetListener = listener;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        invalidate();
    }

    public void setDrawingListUnderStickyHeader(boolean drawUnder) {
        drawingListUnderStickyHeader = drawUnder;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the pinned header so a view built for the old adapter is not reused with the new
        // one.
        stickyHeader = null;
        stickyHeaderId = -1;
        stickyPosition = -1;
        if (adapter instanceof StickyLvAdapter) {
            stickyAdapter = (StickyLvAdapter) adapter;
            // The list itself sees the wrapper, so positions it reports are still data positions,
            // but getAdapter returns the wrapper rather than the original.
            super.setAdapter(new SectionAdapter(stickyAdapter));
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /** 顶部固定标题：取第一个可见项所在组，计算被下一组顶出的偏移 */
    private void updateStickyHeader() {
        // ListView counts its own header views in the first visible position; subtracting them
        // gives a data position, and a negative result means a list header view is on top.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // In each of these cases stickyBottom drops to 0, which turns off both the pinned drawing
        // and the header tap handling.
        if (!areHeadersSticky || stickyAdapter == null || getChildCount() == 0
                || first < 0 || first >= stickyAdapter.getCount()) {
            stickyBottom = 0;
            return;
        }
        long headerId = stickyAdapter.getHeaderId(first);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilds only when the group changes or the available width changes, so ordinary
        // scrolling within a group reuses the measured view.
        if (stickyHeader == null || headerId != stickyHeaderId || stickyHeader.getWidth() != width) {
            stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
            if (stickyHeader.getLayoutParams() == null) {
                stickyHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Exact width with unspecified height lets the header take its natural height at the
            // list's content width.
            stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
            // The change callback fires only for a new group id, not for a rebuild caused by a
            // width change.
            if (headerId != stickyHeaderId && headerChangedListener != null) {
                headerChangedListener.onStickyHeaderChanged(this, stickyHeader, first, headerId);
            }
            stickyHeaderId = headerId;
        }
        stickyPosition = first;
        int headerHeight = stickyHeader.getHeight();
        int offset = 0;
        // Child i is taken to show data position first + i, so this finds the first visible row of
        // a different group.
        for (int i = 1; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos >= stickyAdapter.getCount()) {
                break;
            }
            if (stickyAdapter.getHeaderId(pos) != headerId) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                // Example: a 40 px header and the next group's row 25 px below the top padding
                // give an offset of -15, so the pinned header slides up by 15 and its bottom edge
                // sits at 25.
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        // stickyOffset still holds the previous frame's value here, so the listener hears only
        // real changes.
        if (offset != stickyOffset && headerOffsetListener != null) {
            headerOffsetListener.onStickyHeaderOffsetChanged(this, stickyHeader, offset);
        }
        stickyOffset = offset;
        stickyBottom = getPaddingTop() + headerHeight + offset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Recomputed every frame, because scrolling alters which row is first and where the next
        // group begins.
        updateStickyHeader();
        boolean sticky = stickyBottom > 0 && stickyHeader != null;
        if (sticky && !drawingListUnderStickyHeader) {
            canvas.save();
            // Skips drawing rows in the pinned header's area so they do not show behind it.
            canvas.clipRect(0, stickyBottom, getWidth(), getHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
        if (sticky) {
            canvas.save();
            // Confined to the padded content box and cut at stickyBottom, so the part pushed up by
            // the offset is not drawn over the top padding.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), stickyBottom);
            // The header was laid out at x 0, so it is shifted into the padding box here and moved
            // up by the negative offset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + stickyOffset);
            stickyHeader.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records a possible header tap only when a click listener exists and the down
                // lands inside the pinned header's visible area.
                headerTouched = headerClickListener != null && stickyBottom > 0 && ev.getY() < stickyBottom;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move beyond the system touch slop turns the gesture into a scroll, so
                // releasing afterwards is not a header click.
                if (headerTouched && Math.abs(ev.getY() - downY) > touchSlop) {
                    headerTouched = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release must also fall inside the header; otherwise it passes to the list as
                // usual.
                if (headerTouched && ev.getY() < stickyBottom) {
                    headerTouched = false;
                    // A copy recast as ACTION_CANCEL ends the gesture the list has been tracking
                    // since down, so it does not also act on the row under the header; the copy is
                    // recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // currentlySticky is always true here because only the pinned header is
                    // tap-checked; headers inside rows reach the list as normal row touches.
                    headerClickListener.onHeaderClick(this, stickyHeader, stickyPosition, stickyHeaderId, true);
                    return true;
                }
                headerTouched = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                headerTouched = false;
                break;
        }
        // Every event, including the down that began a header tap, also goes to the list, so
        // scrolling and row presses keep working.
        return super.dispatchTouchEvent(ev);
    }

    /** 把组标题放到每组第一项上方 */
    private static class SectionAdapter extends BaseAdapter {
        private final StickyLvAdapter adapter;

        SectionAdapter(StickyLvAdapter adapter) {
            this.adapter = adapter;
            // The list observes this wrapper, not the original adapter, so change and invalidation
            // events are forwarded or the list would never refresh.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a SectionView, so one view type suffices; the previous item and header
            // inside it are handed back to the inner adapter for reuse.
            SectionView section = convertView instanceof SectionView ? (SectionView) convertView
                    : new SectionView(parent.getContext());
            View item = adapter.getView(position, section.item, section);
            View header = null;
            // A header is built only for the first row of each group, found by comparing header
            // ids with the previous row.
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                header = adapter.getHeaderView(position, section.header, section);
            }
            section.bind(header, item);
            return section;
        }
    }

    private static class SectionView extends LinearLayout {
        View header;
        View item;

        SectionView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void bind(View newHeader, View newItem) {
            // Clears the old pair first, so a recycled row that had a header but now begins no
            // group loses it.
            removeAllViews();
            if (newHeader != null) {
                // A null header leaves the old reference in place, so a later rebind can still
                // reuse that header view.
                header = newHeader;
                // Detaches the view from any other parent, since addView would fail on a view that
                // already has one.
                detach(newHeader);
                addView(newHeader);
            }
            item = newItem;
            detach(newItem);
            addView(newItem);
        }

        private static void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
