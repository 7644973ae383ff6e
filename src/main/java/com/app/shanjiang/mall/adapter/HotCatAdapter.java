/*
 * Shows category names as a grid of selectable text cells backed by a list of MallCatTypeBean.
 * Each cell's look follows the checked state of the GridView that a subclass supplies through
 * getGridView. Selection lives in the grid, and the adapter only reads it when a cell is drawn, so
 * a cell changes its background when it is redrawn.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.mall.model.MallCatTypeBean;

import java.util.List;

public abstract class HotCatAdapter extends BaseAdapter {

    private Context mContext;

    private List<MallCatTypeBean> datas;

    public HotCatAdapter(Context mContext, List<MallCatTypeBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells, while getItem reads the list
        // directly.
        return datas != null && !datas.isEmpty() ? datas.size() : 0;
    }

    @Override
    public MallCatTypeBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCatViewHolder holder = null;
        // Only a fresh inflate looks up the TextView. Reused views carry their holder in the tag,
        // so the lookup is not repeated while scrolling.
        if (convertView == null) {
            holder = new HotCatViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_goods_name_filter, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_gv_filter_text);
            convertView.setTag(holder);
        } else {
            holder = (HotCatViewHolder) convertView.getTag();
        }
        MallCatTypeBean bean = getItem(position);
        if (bean != null) {
            holder.nameTv.setText(bean.getCatName());
        }

        // Checked positions get the selected background and all others get the unselected one. The
        // text colour is text_brown either way.
        if (getGridView().isItemChecked(position)) {
            holder.nameTv.setBackgroundResource(R.drawable.order_item_bg_sele);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_brown));
        } else {
            holder.nameTv.setBackgroundResource(R.drawable.order_item_bg_notsele);
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.text_brown));
        }
        return convertView;
    }

    public abstract GridView getGridView();

    class HotCatViewHolder {

        private TextView nameTv;
    }
}
