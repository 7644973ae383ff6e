/*
 * Base list adapter that keeps a context, a LayoutInflater made from it and the backing list, and
 * answers count, item and id queries from that list; subclasses only supply getView.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 持有数据列表的列表适配器基类
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> listData;

    public AbstractAdapter(Context context, List<T> listData) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    public List<T> getListData() {
        return listData;
    }

    /**
     * Swaps the list reference only; an attached list view redraws after notifyDataSetChanged is
     * called.
     */
    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        // A null list gives null, but a position outside a non-null list throws from List.get.
        return listData == null ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
