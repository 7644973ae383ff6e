/*
 * Simple list adapter that shows each HashMap row as text in the address_item layout.
 * CommonAdapter supplies the inflate, holder and bind sequence; each row's text is the map's own
 * toString output, so every key and value in the map is displayed.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;

import java.util.HashMap;
import java.util.List;

public class testAdatper extends CommonAdapter<HashMap<String,Object>>{

    public testAdatper(Context context, List<HashMap<String,Object>> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        return layoutInflater.inflate(R.layout.address_item, null);
    }

    @Override
    public Object buildHolder(View parentView, int position) {
        AddressItemHolder holder = new AddressItemHolder();
        holder.nameText = (TextView) parentView.findViewById(R.id.text_name);
        return holder;
    }

    @Override
    public void bindViewData(Object holder, List<HashMap<String,Object>> listData, int position) {
        AddressItemHolder h = (AddressItemHolder) holder;
        // Displays the whole map as text, so the row shows every entry in the map's iteration
        // order.
        h.nameText.setText(listData.get(position).toString());

    }

    private static class AddressItemHolder {
        TextView nameText;

    }
}
