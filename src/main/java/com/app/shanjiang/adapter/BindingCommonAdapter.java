/*
 * Base adapter for list-style views that renders each item through data binding. Subclasses supply
 * the layout id and the binding variable ids. getView inflates a new binding or takes the one
 * already attached to a recycled view, then sets the item on it and, when configured, the click
 * listener.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.shanjiang.listener.OnViewItemClickListener;

import java.util.List;

public abstract class BindingCommonAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;
    private OnViewItemClickListener<T> mOnViewItemClickListener;
    private int listenerId;

    public BindingCommonAdapter(Context mContext, List<T> datas) {
        this.context = mContext;
        this.datas = datas;
    }

    public void setListenerId(int listenerId) {
        this.listenerId = listenerId;
    }

    public OnViewItemClickListener<T> getOnViewItemClickListener() {
        return mOnViewItemClickListener;
    }

    public void setOnViewItemClickListener(@Nullable OnViewItemClickListener<T> listener) {
        mOnViewItemClickListener = listener;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setListData(final List<T> list) {
        datas = list;
    }

    public abstract int getLayoutId();

    /**
     * A value of 0 or less means the layout has no listener variable, and binding the listener is
     * skipped.
     */
    public abstract int getListenerVariable();

    public abstract int getVariableId();

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // There is no null check here; getView only calls this for positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false);
        } else {
            // A recycled view was inflated by this adapter through DataBindingUtil, so it already
            // carries its binding.
            binding = DataBindingUtil.getBinding(convertView);
        }

        // The listener is bound only when a variable id is positive and a listener is set. Setting
        // the listener to null later does not unbind it from rows already bound.
        if (getListenerVariable() > 0 && mOnViewItemClickListener != null) {
            binding.setVariable(getListenerVariable(), mOnViewItemClickListener);
        }

        // The item is set on every call because a recycled view may have shown a different
        // position before.
        binding.setVariable(getVariableId(), getItem(position));
        return binding.getRoot();
    }
}
