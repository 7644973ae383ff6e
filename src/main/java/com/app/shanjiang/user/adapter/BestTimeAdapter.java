/*
 * Shows a fixed array of strings as a list, one row per string, each row inflated from date_view
 * with its string written into date_text.
 */
package com.app.shanjiang.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.shanjiang.R;

public class BestTimeAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    String[] itemData;

    public BestTimeAdapter(Context context, String[] mItemData) {
        layoutInflater = LayoutInflater.from(context);
        this.itemData = mItemData;
    }

    @Override
    public int getCount() {
        // The array must not be null; an empty array gives an empty list.
        return itemData.length;
    }

    @Override
    public String getItem(int i) {
        return itemData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so a new row is inflated on every call, with no parent
        // passed.
        View cityItem = layoutInflater.inflate(R.layout.date_view, null);
        TextView tvname = (TextView) cityItem.findViewById(R.id.date_text);
        tvname.setText(itemData[i]);

        return cityItem;
    }

}
