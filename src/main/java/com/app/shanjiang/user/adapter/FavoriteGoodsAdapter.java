/*
 * Binds favorite-goods rows through the data-binding collection adapter and adds two extra values
 * to each row: a shared click listener and a delete flag. Both are held on the adapter and pushed
 * into every ItemFavoriteGoodsBinding whenever a row is bound. Changing either one therefore only
 * affects rows as they are next bound, not rows already on screen. Other binding types get neither
 * value.
 */
package com.app.shanjiang.user.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.shanjiang.databinding.ItemFavoriteGoodsBinding;
import com.app.shanjiang.listener.OnViewItemClickListener;
import com.app.shanjiang.user.model.FavoriteGoodsTransBean;

import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class FavoriteGoodsAdapter extends BindingRecyclerViewAdapter<FavoriteGoodsTransBean> {
    /**
     * Shared by all rows. It may be null, in which case null is bound as the row's listener
     * variable.
     */
    private OnViewItemClickListener<FavoriteGoodsTransBean> mOnViewItemClickListener;

    public OnViewItemClickListener<FavoriteGoodsTransBean> getOnViewItemClickListener() {
        return mOnViewItemClickListener;
    }

    public void setOnViewItemClickListener(@Nullable OnViewItemClickListener<FavoriteGoodsTransBean> onViewItemClickListener) {
        mOnViewItemClickListener = onViewItemClickListener;
    }

    public FavoriteGoodsAdapter(@NonNull ItemViewArg<FavoriteGoodsTransBean> itemViewArg) {
        super(itemViewArg);
    }

    /**
     * Copied into each favorite-goods row binding as its delete value. Setting it does not rebind
     * any rows by itself.
     */
    private boolean delete;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return binding;
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, FavoriteGoodsTransBean item) {
        super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
        // 14 is the generated binding variable id of the item click listener
        if (binding instanceof ItemFavoriteGoodsBinding)
            binding.setVariable(14, getOnViewItemClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // The flag is set on the row's existing binding before calling super, so it is already in
        // place when the library binds the item.
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        if (binding instanceof ItemFavoriteGoodsBinding)
            ((ItemFavoriteGoodsBinding) binding).setDelete(delete);
        super.onBindViewHolder(holder, position, payloads);
    }
}
