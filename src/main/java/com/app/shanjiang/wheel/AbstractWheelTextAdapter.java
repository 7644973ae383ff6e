/*
 * Builds and fills wheel item views from index-based text. getItem reuses a convert view or
 * creates one, from itemResourceId or as a plain centred TextView. It then writes getItemText into
 * the TextView found through itemTextResourceId, or into the view itself when that id is 0.
 */
package com.app.shanjiang.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字条目适配器：条目由布局itemResource(为0时直接用TextView)提供，
 * 文字显示在其中id为itemTextResource的TextView(为0时即条目本身)
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId != 0) {
                // The parent only supplies layout params, since attach is false.
                convertView = inflater.inflate(itemResourceId, parent, false);
            } else {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                convertView = tv;
            }
        }
        // A reused convert view must come from the same layout, or the id lookup fails.
        View textView = itemTextResourceId != 0 ? convertView.findViewById(itemTextResourceId) : convertView;
        if (!(textView instanceof TextView)) {
            // A missing id, or one that names a view other than a TextView, is treated as a setup
            // error.
            throw new IllegalStateException("wheel item has no TextView " + itemTextResourceId);
        }
        ((TextView) textView).setText(getItemText(index));
        return convertView;
    }
}
