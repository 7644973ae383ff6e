/*
 * Feeds a GridView with attribute-name filter cells, using either a plain layout or one with an
 * extra explanation line. getItemViewType picks the layout from whether an item's explain text is
 * empty or equal to its type name, and getView inflates and tags a ViewHolder to match, then
 * styles the cell as selected or not. Items without explain text read the checked state of the
 * GridView that a subclass returns from getGridView; the rest read the item's own isSelected flag.
 * When not spread, only the first nine items show.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.AttributeName;

import java.util.List;

public abstract class GoodsAttributeNameAdapter extends BaseAdapter {
    private Context mContext;
    private List<AttributeName> nameDatas;
    private boolean spread;
    /**
     * This is the item cap used when spread is false.
     */
    private int maxViewItemCount = 9;

    public GoodsAttributeNameAdapter(Context mContext, List<AttributeName> nameDatas, boolean spread) {
        this.mContext = mContext;
        this.nameDatas = nameDatas;
        this.spread = spread;
    }

    @Override
    public int getItemViewType(int position) {
        AttributeName attributeName = nameDatas.get(position);
        // 0 selects the plain layout and 1 the alias layout that has an explain_tv. An item uses 1
        // only when its explain text is non-empty and differs from its type name.
        return TextUtils.isEmpty(attributeName.getExplain()) ? 0 : attributeName.getExplain().equals(attributeName.getTypeName()) ? 0 : 1;
    }

    // Two layouts are used, so recycled views must be kept apart by type
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        if (spread) {
            return nameDatas.size();
        } else {
            // When not spread, at most maxViewItemCount items show: 12 names give 9, and 5 names
            // give 5. When spread, every name shows.
            return nameDatas.size() > (maxViewItemCount - 1) ? maxViewItemCount : nameDatas.size();
        }
    }

    @Override
    public AttributeName getItem(int position) {
        return nameDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttributeName attributeName = nameDatas.get(position);
        GoodsAttributeNameAdapter.ViewHolder viewHolder = null;
        View view;
        // A recycled convertView already matches this position's type, because getViewTypeCount
        // keeps the two layouts apart, so its ViewHolder can be reused as is.
        if (null == convertView) {
            viewHolder = new GoodsAttributeNameAdapter.ViewHolder();
            if (getItemViewType(position) == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_attribute_name_filter, null);
                viewHolder.filterText = (TextView) view.findViewById(R.id.item_gv_filter_text);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_attribute_name_alias_filter, null);
                viewHolder.filterText = (TextView) view.findViewById(R.id.item_gv_filter_text);
                viewHolder.explainText = (TextView) view.findViewById(R.id.explain_tv);
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GoodsAttributeNameAdapter.ViewHolder) view.getTag();
        }

        viewHolder.filterText.setText(attributeName.getTypeName());
        // explainText is only touched when explain is non-empty and differs from the type name,
        // which is exactly the case that inflated the alias layout containing it.
        if (!TextUtils.isEmpty(attributeName.getExplain())) {
            if (attributeName.getExplain().equals(attributeName.getTypeName())) {
                if (attributeName.isSelected()) {//选中状态
                    viewHolder.filterText.setBackgroundResource(R.drawable.order_item_bg_sele);
                    viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
                } else {//未选中状态
                    viewHolder.filterText.setBackgroundResource(R.drawable.order_item_bg_notsele);
                    viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
                }
            } else {
                viewHolder.explainText.setText(attributeName.getExplain());
                viewHolder.explainText.setVisibility(View.VISIBLE);

                // For alias cells the whole cell's background shows selection; for plain cells
                // only the filter text's background does.
                if (attributeName.isSelected()) {//选中状态
                    view.setBackgroundResource(R.drawable.order_item_bg_sele);
                    viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
                } else {//未选中状态
                    view.setBackgroundResource(R.drawable.order_item_bg_notsele);
                    viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
                }
            }
        } else {
            // Items without explain text take their selected look from the GridView's checked
            // state rather than from isSelected.
            if (getGridView().isItemChecked(position)) {//选中状态
                viewHolder.filterText.setBackgroundResource(R.drawable.order_item_bg_sele);
                viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
            } else {//未选中状态
                viewHolder.filterText.setBackgroundResource(R.drawable.order_item_bg_notsele);
                viewHolder.filterText.setTextColor(mContext.getResources().getColor(R.color.text_brown));
            }
        }
        return view;
    }

    /**
     * Subclasses return the GridView this adapter fills; getView calls it for each item without
     * explain text.
     */
    public abstract GridView getGridView();

    class ViewHolder {
        private TextView filterText;
        private TextView explainText;

    }
}
