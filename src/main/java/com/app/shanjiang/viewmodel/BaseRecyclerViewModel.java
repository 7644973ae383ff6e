/*
 * Holds what a data-bound RecyclerView needs: an observable item list, a selector that picks each
 * position's layout, the layout manager factory, an optional decoration and two click listeners.
 * The selector binds every item to BR.model and uses the layout given by setSpecialView for a
 * position, or the default one. Clicks come in through the listener fields, which look the item up
 * by position and hand it to onItemClick or onItemLongClick in a subclass.
 */
package com.app.shanjiang.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.app.shanjiang.BR;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;
import me.tatarka.bindingcollectionadapter.LayoutManagers;

/**
 * Base of the view models that show a list in a RecyclerView: the items, the layout of each item
 * (one layout for all, or another one for given positions), the layout manager, the divider and
 * the item clicks.
 */
public abstract class BaseRecyclerViewModel<T> extends BaseViewModel {

    /**
     * An observable list, so a bound adapter can follow inserts and removals without a manual
     * refresh.
     */
    protected final ObservableList<T> items = new ObservableArrayList<>();

    private final int itemLayoutId;

    /**
     * Maps a position to a layout id that overrides the default.
     */
    private final SparseIntArray specialViews = new SparseIntArray();

    /**
     * Defaults to a linear layout manager.
     */
    private LayoutManagers.LayoutManagerFactory layoutManager = LayoutManagers.linear();

    private RecyclerView.ItemDecoration itemDecoration;

    private final ItemViewSelector<T> itemViews = new ItemViewSelector<T>() {
        @Override
        public void select(ItemView itemView, int position, T item) {
            // For example, after setSpecialView(0, header), position 0 uses header and every other
            // position uses itemLayoutId.
            itemView.set(BR.model, specialViews.get(position, itemLayoutId));
        }

        public int viewTypeCount() {
            // One per stored position plus one for the default; two positions with the same layout
            // still count twice.
            return specialViews.size() + 1;
        }
    };

    public final RecyclerViewItemClickSupport.OnItemClickListener onItemClickListener = new RecyclerViewItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            // A position outside the list gives a null item rather than an exception.
            onItemClick(recyclerView, position, v, getItem(position));
        }
    };

    public final RecyclerViewItemClickSupport.OnItemLongClickListener onItemLongClickListener = new RecyclerViewItemClickSupport.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
            // Returning true marks the long click as handled.
            return onItemLongClick(position, v, getItem(position));
        }
    };

    public BaseRecyclerViewModel(@LayoutRes int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public ObservableList<T> getItems() {
        return items;
    }

    public ItemViewSelector<T> getItemViews() {
        return itemViews;
    }

    /**
     * Shows the item at the position with another layout than the default one.
     */
    public void setSpecialView(int position, @LayoutRes int layoutId) {
        // Keyed by position, not by item, so the layout stays with the position when items shift.
        specialViews.put(position, layoutId);
    }

    public LayoutManagers.LayoutManagerFactory getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManagers.LayoutManagerFactory layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    private T getItem(int position) {
        // Bounds check that lets the click listeners pass null for stale or invalid positions.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public abstract void onItemClick(View recyclerView, int position, View itemView, T item);

    public boolean onItemLongClick(int position, View itemView, T item) {
        return false;
    }
}
