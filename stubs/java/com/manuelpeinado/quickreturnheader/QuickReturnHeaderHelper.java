/* Stand-in for the QuickReturnHeader helper: watches a grid's scrolling and tells its observer when the
 * header view goes out of sight (true) or comes back (false). */
package com.manuelpeinado.quickreturnheader;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class QuickReturnHeaderHelper {

    public interface GridViewHeadViewChangeObserver {
        void headViewAlrHide(boolean isAlreadHide);
    }

    private final GridView gridView;
    private final View header;
    private GridViewHeadViewChangeObserver observer;
    private Boolean hidden;

    private final AbsListView.OnScrollListener scrollObserver = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            update();
        }
    };

    public QuickReturnHeaderHelper(Context context, GridView gridView, View header) {
        this.gridView = gridView;
        this.header = header;
    }

    public View createView() {
        return header;
    }

    public void setGridViewHeadViewChangeObserver(GridViewHeadViewChangeObserver observer) {
        this.observer = observer;
    }

    public AbsListView.OnScrollListener getListViewScrollObserver() {
        return scrollObserver;
    }

    private void update() {
        int[] headerAt = new int[2], gridAt = new int[2];
        header.getLocationOnScreen(headerAt);
        gridView.getLocationOnScreen(gridAt);
        boolean nowHidden = !header.isShown() || headerAt[1] + header.getHeight() <= gridAt[1];
        if (hidden == null || hidden != nowHidden) {
            hidden = nowHidden;
            if (observer != null)
                observer.headViewAlrHide(nowHidden);
        }
    }
}
