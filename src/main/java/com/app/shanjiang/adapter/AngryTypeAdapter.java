/*
 * Shows each string of a list in a grid cell and reflects whether that cell is checked.
 * buildConvertView inflates a cell, buildHolder caches its text and layout views in a ViewHolder,
 * and bindViewData casts that holder back to set text, alignment and colours. Subclasses supply
 * the GridView whose checked state drives the styling.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;

import java.util.List;

public  abstract class AngryTypeAdapter extends CommonAdapter<String> {
    public AngryTypeAdapter(Context context, List<String> obj) {
        super(context, obj);
    }
    @Override
    public View buildConvertView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.angry_item, null);
    }

    @Override
    public Object buildHolder(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.chooseTv = (TextView) convertView.findViewById(R.id.angry_tv);
        holder. angryAreaLayout=(LinearLayout)convertView.findViewById(R.id.angry_area_layout);
        return holder;
    }

    @Override
    public void bindViewData(Object holder, List<String> data, int position) {
        // The holder must be the ViewHolder made by buildHolder, or this cast fails.
        ViewHolder viewHolder = (ViewHolder) holder;
        String angryData=data.get(position);
        TextView tv=viewHolder.chooseTv;
        tv.setText(angryData);
        // Cells are aligned as if rows hold three: positions 0, 3, 6 go left, 2, 5, 8 right, and
        // 1, 4, 7 centre; for example position 5 gives 5%3==2, then 6%3==0, so right.
        if(position%3==0){
           viewHolder.angryAreaLayout.setGravity(Gravity.LEFT);
        }else if((position+1)%3==0){
            viewHolder.angryAreaLayout.setGravity(Gravity.RIGHT);
        }else{
            viewHolder.angryAreaLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Both branches set background and text colour, so a reused view never keeps a previous
        // item's selected look.
        if(getGridView().isItemChecked(position)){
            tv.setBackground(context.getResources().getDrawable(R.drawable.angry_seleced_bg));
            tv.setTextColor(context.getResources().getColor(R.color.text_brown));
        }else{
            tv.setBackground(context.getResources().getDrawable(R.drawable.angry_bg));
            tv.setTextColor(context.getResources().getColor(R.color.text_history));
        }
    }
    public class ViewHolder {
        TextView chooseTv;
        LinearLayout angryAreaLayout;
    }
    public abstract GridView getGridView();
}
