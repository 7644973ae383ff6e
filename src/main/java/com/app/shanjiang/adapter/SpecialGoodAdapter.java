/*
 * Grid list adapter built on GoodAdapter that pads a one-item goods list to two cells. When the
 * list holds exactly one item, getCount reports 2 and getView inflates an empty placeholder for
 * position 1, sized from the gs_height and padding values it inherits. All other positions are
 * drawn by GoodAdapter.getView. setNotifyDataChange swaps in a new list and refreshes.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;

import java.util.List;

public class SpecialGoodAdapter extends GoodAdapter {

    public SpecialGoodAdapter(Context context, List<DataGoods> goods, String typeId) {
        super(context, goods);

    }


    public SpecialGoodAdapter(Context context, List<DataGoods> goods, boolean isSpecial) {
        super(context, goods, isSpecial);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Example: 1 good gives 2 cells, 3 goods give 3 cells, and an empty list gives 0.
        return (this.goods.size() == 1) ? 2 : this.goods.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 1 && this.goods.size() == 1) {
            // The placeholder is inflated fresh on each call; convertView is not reused for it.
            view = View.inflate(this.context, R.layout.goods_item_empty, null);
            View viewEmpty = view.findViewById(R.id.empty_view);
            viewEmpty.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    gs_height - padding));
            viewEmpty.setPadding(0, padding, padding, padding);

        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;

    }

    /**
     * 刷新数据
     *
     * @param goods
     */
    public void setNotifyDataChange(List<DataGoods> goods) {
        // Replaces the list reference, so later changes to the caller's list show up after the
        // next refresh.
        this.goods = goods;
        notifyDataSetChanged();
    }

}
