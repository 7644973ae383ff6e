/*
 * Binds a ranked list of MallGoodsInfoBean items into RecyclerView rows built from the sale-top
 * layout. Building a row and binding it are split. The struck-through price style is set once,
 * when the binding is inflated. The rank badge depends on position, so it is set again every time
 * a row is bound, which replaces whatever badge a recycled row still shows.
 */
package com.app.shanjiang.mall.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ItemGoodsSaleTopBinding;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;

import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class HotGoodsAdapter extends BindingRecyclerViewAdapter<MallGoodsInfoBean> {
    public HotGoodsAdapter(@NonNull ItemViewArg<MallGoodsInfoBean> arg) {
        super(arg);
    }

    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup viewGroup) {
        ItemGoodsSaleTopBinding binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
        // switched back on afterwards. Swapping these two lines would leave the price struck
        // through but without anti-aliasing.
        binding.shopPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.shopPriceTv.getPaint().setAntiAlias(true);
        return binding;
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, MallGoodsInfoBean item) {
        // The base class binds the item to the layout first, and the rank badge is set on top of
        // that.
        super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
        ItemGoodsSaleTopBinding saleTopBinding = (ItemGoodsSaleTopBinding) binding;
        // Positions 0, 1 and 2 each get their own badge, and every later row shares list_icon4.
        // The number shown is one-based, so position 4 reads 5.
        if (position == 0) {
            saleTopBinding.rankingTv.setBackgroundResource(R.drawable.list_icon1);
        } else if (position == 1) {
            saleTopBinding.rankingTv.setBackgroundResource(R.drawable.list_icon2);
        } else if (position == 2) {
            saleTopBinding.rankingTv.setBackgroundResource(R.drawable.list_icon3);
        } else {
            saleTopBinding.rankingTv.setBackgroundResource(R.drawable.list_icon4);
        }
        saleTopBinding.rankingTv.setText(String.valueOf(position + 1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
