/*
 * Grid adapter for mall goods items that adds styling on top of the library's data-binding
 * RecyclerView adapter. The constructor fixes one card height from the screen width.
 * onCreateBinding strikes through the shop price once per inflated view. onBindBinding then sets
 * padding by position and applies that height on every bind.
 */
package com.app.shanjiang.mall.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.databinding.ItemGoodsInfoBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.tool.Util;

import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class MallGoodsAdapter extends BindingRecyclerViewAdapter<MallGoodsInfoBean> {

    private String engageValue;
    /**
     * Card height shared by all items: half the screen width minus w, e.g. a 1080-wide screen with
     * w of 45 gives 495.
     */
    private int height;
    /**
     * Padding from Util.dip2px, used on every side that gets spacing in onBindBinding.
     */
    private int padding = Util.dip2px(null,5);

    public MallGoodsAdapter(@NonNull ItemViewArg<MallGoodsInfoBean> itemViewArg) {
        super(itemViewArg);
        int w = Util.dip2px(null,15);
        height = MainApp.getAppInstance().getScreenWidth()/2-w;
    }

    public void setEngageValue(String value) {
        this.engageValue = value;
    }

    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup viewGroup) {
        ItemGoodsInfoBinding binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        // setFlags replaces all paint flags, so anti-aliasing has to be set again on the next
        // line, after the strike-through.
        binding.shopPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        binding.shopPriceTv.getPaint().setAntiAlias(true);//抗锯齿
        return binding;
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutId, int position, MallGoodsInfoBean item) {
        // The super call binds the item variable first; the code below only adjusts layout.
        super.onBindBinding(binding, bindingVariable, layoutId, position, item);
        ItemGoodsInfoBinding itemBinding = (ItemGoodsInfoBinding) binding;

        View root = itemBinding.getRoot();
        // Even positions get no right padding and odd ones do, so two neighbours are one padding
        // apart. Only positions 0 and 1 get top padding, because other items are spaced by the
        // bottom padding of the item above.
        if (position % 2 == 0) {
            if (position == 0) {
                root.setPadding(padding, padding, 0, padding);
            } else {
                root.setPadding(padding, 0, 0, padding);
            }
        } else {
            if (position == 1) {
                root.setPadding(padding, padding, padding, padding);
            } else {
                root.setPadding(padding, 0, padding, padding);
            }
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT; the height is the fixed value from the
        // constructor.
        itemBinding.goodsLayout.getLayoutParams().width = -1;
        itemBinding.goodsLayout.getLayoutParams().height = height;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
