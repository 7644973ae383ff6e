/*
 * Vertical container that stacks a header, the inflated content and a footer. The header goes in
 * at index 0 from the constructor, with a top margin of minus its height so it sits above the top
 * edge; the footer is appended in onFinishInflate. Every drag is done by changing that one top
 * margin. Pulling down raises it toward 0 to show the header, and pulling up lowers it below minus
 * the header height, which slides the whole column up to show the footer. onInterceptTouchEvent
 * takes a gesture once startDrag accepts it, and onTouchEvent follows the finger. On release it
 * either starts a refresh and calls the listener, or snaps back. Callers must end a refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete, because no new drag starts while either side
 * is refreshing.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：依次放置头部、内容(AdapterView或ScrollView)和底部
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * headerState and footerState only ever hold IDLE or REFRESHING; PULL and RELEASE are passed
     * only to choose the prompt text.
     */
    private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    private static final int DIR_NONE = 0, DIR_DOWN = 1, DIR_UP = 2;

    private final Holder header;
    private final Holder footer;
    private View headerProgressBar;
    /**
     * The header is on by default, while the footer stays off until setDefOnFoot is called.
     */
    private boolean headEnabled = true;
    private boolean footEnabled;
    private String bottomText;
    private IsCanRefresh isCanRefresh;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private int headerState = IDLE, footerState = IDLE;
    private int direction = DIR_NONE;
    /**
     * Raw screen Y of the last event used for dragging.
     */
    private int lastY;
    private final int touchSlop;

    /** 头部或底部：进度圈、加载图、提示文字 */
    private static class Holder {
        LinearLayout layout;
        ProgressBar progress;
        ImageView image;
        TextView text;
        int height;
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createHolder(context);
        footer = createHolder(context);
        // With the margin equal to minus the header height, the header is laid out fully above the
        // visible area.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, header.height);
        lp.topMargin = -header.height;
        addView(header.layout, 0, lp);
        setHeaderText(IDLE);
    }

    private Holder createHolder(Context context) {
        Holder h = new Holder();
        h.layout = new LinearLayout(context);
        h.layout.setGravity(Gravity.CENTER);
        // 12dp of padding, for example 24px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        h.layout.setPadding(0, pad, 0, pad);
        h.progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        h.progress.setVisibility(GONE);
        h.image = new ImageView(context);
        h.image.setVisibility(GONE);
        h.text = new TextView(context);
        h.text.setPadding(pad, 0, pad, 0);
        h.layout.addView(h.progress);
        h.layout.addView(h.image);
        h.layout.addView(h.text);
        // Measured before attaching, while the progress and image are GONE, so the height is the
        // text line plus padding; this fixed height is used for all later margin limits.
        h.layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        h.height = h.layout.getMeasuredHeight();
        return h;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the footer follows the inflated content.
        addView(footer.layout, new LayoutParams(LayoutParams.MATCH_PARENT, footer.height));
        setFooterText(IDLE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public void setIsCanRefresh(IsCanRefresh isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
    }

    /** 开启上拉加载 */
    public void setDefOnFoot() {
        footEnabled = true;
    }

    /** 关闭上拉加载 */
    public void setNotOnFoot() {
        footEnabled = false;
    }

    /** 关闭下拉刷新 */
    public void setNotOnHead() {
        headEnabled = false;
    }

    /** 没有更多数据时底部显示的文字 */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        // Redraws at once so the new text shows if nothing more can load.
        setFooterText(footerState);
    }

    /** 下拉刷新期间显示的外部进度视图 */
    public void setHeaderProgressBar(View progressBar) {
        headerProgressBar = progressBar;
    }

    /** 头部刷新时以该图片代替进度圈 */
    public void setLoadGIF(int resId) {
        header.image.setImageResource(resId);
        // Applies the image now, in case a refresh is already showing the progress circle.
        setHeaderText(headerState);
    }

    /** 代码触发下拉刷新 */
    public void headerInitRefreshing() {
        // Does not check headEnabled or any current refresh; it shows the header and calls the
        // listener straight away.
        headerRefreshing();
    }

    public void onHeaderRefreshComplete() {
        headerState = IDLE;
        setHeaderTopMargin(-header.height);
        setHeaderText(IDLE);
        if (headerProgressBar != null) {
            headerProgressBar.setVisibility(GONE);
        }
    }

    public void onFooterRefreshComplete() {
        footerState = IDLE;
        // A footer drag moved the header margin, so putting it back to minus the header height
        // returns the column to rest.
        setHeaderTopMargin(-header.height);
        setFooterText(IDLE);
    }

    private boolean canLoadMore() {
        // With no IsCanRefresh set, more data always counts as available.
        return isCanRefresh == null || isCanRefresh.isCanRefresh();
    }

    /**
     * Returns the first AdapterView or ScrollView child; the header and footer are LinearLayouts,
     * so they never match.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView || child instanceof ScrollView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            // At top when the list is empty, or when position 0 is the first visible one and its
            // top is not above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // A ScrollView or other view is at top when its scrollY is at most 0; with no content this
        // always counts as at top.
        return content == null || content.getScrollY() <= 0;
    }

    private boolean contentAtBottom() {
        View content = content();
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            int count = list.getChildCount();
            // At bottom when the last adapter position is visible and its bottom is inside the
            // bottom padding, for example at most 790 for a height of 800 and a padding of 10.
            return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (content instanceof ScrollView) {
            ScrollView scroll = (ScrollView) content;
            // Example: a child 2000 tall in a view 800 tall is at bottom from scrollY 1200 on.
            return scroll.getChildCount() == 0 || scroll.getChildAt(0).getMeasuredHeight() <= scroll.getHeight() + scroll.getScrollY();
        }
        return true;
    }

    private boolean refreshing() {
        return headerState == REFRESHING || footerState == REFRESHING;
    }

    /** 按滑动方向判断是否开始拖出头部或底部 */
    private boolean startDrag(int y) {
        // A positive dy means the finger moved down; with a slop of 16, a dy of 20 starts a header
        // drag when the header is enabled and the content is at top.
        int dy = y - lastY;
        if (dy > touchSlop && headEnabled && contentAtTop()) {
            direction = DIR_DOWN;
        } else if (dy < -touchSlop && footEnabled && contentAtBottom()
                && (canLoadMore() || (bottomText != null && bottomText.length() > 0))) {
            direction = DIR_UP;
        }
        if (direction != DIR_NONE) {
            // Measuring the next move from here keeps the slop distance from jumping the margin.
            lastY = y;
        }
        return direction != DIR_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        // Each new gesture starts with no direction.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = y;
            direction = DIR_NONE;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && direction == DIR_NONE && !refreshing()) {
            // Returning true takes the rest of the gesture from the child.
            return startDrag(y);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                direction = DIR_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (direction == DIR_NONE) {
                    // Once events reach this method, every one is consumed; a drag start is simply
                    // tried again on each move.
                    if (!refreshing()) {
                        startDrag(y);
                    }
                    return true;
                }
                // Damps the finger by 0.4: a 50px move changes the margin by 20px.
                int margin = headerTopMargin() + (int) ((y - lastY) * 0.4f);
                lastY = y;
                if (direction == DIR_DOWN) {
                    // Clamped so the header never goes above its hidden position; RELEASE is shown
                    // once the margin reaches 0, when the header is fully in view.
                    setHeaderTopMargin(Math.max(margin, -header.height));
                    setHeaderText(margin >= 0 ? RELEASE : PULL);
                } else {
                    setHeaderTopMargin(Math.min(margin, -header.height));
                    // Example with a header and footer 100 tall each: a margin of -200 or lower
                    // means the footer is fully in view, so RELEASE is shown.
                    setFooterText(margin <= -header.height - footer.height ? RELEASE : PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction == DIR_DOWN) {
                    // A release with the header fully shown starts a refresh; any shorter pull
                    // snaps back.
                    if (headerTopMargin() >= 0) {
                        headerRefreshing();
                    } else {
                        onHeaderRefreshComplete();
                    }
                } else if (direction == DIR_UP) {
                    // Also needs canLoadMore, so a pull that only reveals the bottom text snaps
                    // back without loading.
                    if (headerTopMargin() <= -header.height - footer.height && canLoadMore()) {
                        footerRefreshing();
                    } else {
                        onFooterRefreshComplete();
                    }
                }
                direction = DIR_NONE;
                return true;
        }
        // Any other action falls to LinearLayout's default handling.
        return super.onTouchEvent(e);
    }

    private void headerRefreshing() {
        headerState = REFRESHING;
        // Margin 0 keeps the header fully visible for the whole refresh.
        setHeaderTopMargin(0);
        setHeaderText(REFRESHING);
        if (headerProgressBar != null) {
            headerProgressBar.setVisibility(VISIBLE);
        }
        if (onHeaderRefreshListener != null) {
            // Called after the UI is updated; the listener is expected to call
            // onHeaderRefreshComplete when done.
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        // Keeps the footer fully in view while loading.
        setHeaderTopMargin(-header.height - footer.height);
        setFooterText(REFRESHING);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private int headerTopMargin() {
        return ((LayoutParams) header.layout.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) header.layout.getLayoutParams();
        lp.topMargin = topMargin;
        // Setting the params again is what makes the new margin take effect, because it requests a
        // layout.
        header.layout.setLayoutParams(lp);
    }

    private void setHeaderText(int state) {
        // Once setLoadGIF has given the image a drawable, refreshing shows that image in place of
        // the progress circle.
        boolean gif = header.image.getDrawable() != null;
        header.progress.setVisibility(state == REFRESHING && !gif ? VISIBLE : GONE);
        header.image.setVisibility(state == REFRESHING && gif ? VISIBLE : GONE);
        header.text.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
    }

    private void setFooterText(int state) {
        footer.progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        // When nothing more can load and a bottom text is set, that text replaces the pull prompts
        // in every state except loading.
        if (state != REFRESHING && !canLoadMore() && bottomText != null) {
            footer.text.setText(bottomText);
        } else {
            footer.text.setText(state == REFRESHING ? "正在加载..." : state == RELEASE ? "松开加载更多" : "上拉加载更多");
        }
    }
}
