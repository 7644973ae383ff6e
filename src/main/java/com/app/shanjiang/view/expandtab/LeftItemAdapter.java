/*
 * Shows category names in the left column, with each row's icon taken from a DataClassify array
 * that must match the name list index for index.
 */
package com.app.shanjiang.view.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataClassify;
import com.app.shanjiang.net.APIManager;

import java.util.List;

public class LeftItemAdapter extends FliterItemAdapter {

	DataClassify dcs[];

	public LeftItemAdapter(Context context, List<String> listData, DataClassify dcs[]) {
		super(context, listData);
		// Replaced before any row is inflated, so rows use the left layout with its icon and item
		// background.
		layoutId = R.layout.choose_left_item;
		this.dcs = dcs;
	}

	/**
	 * Does not redraw; the new icons appear the next time a row is bound.
	 */
	public void updateDataClassify(DataClassify dcs[]) {
		this.dcs = dcs;
	}

	/**
	 * The selected row gets the highlight background, red text and the pressed icon. Other rows
	 * get the normal icon, dark text and a transparent background, so recycled rows are fully
	 * repainted.
	 */
	void updateView(View convertView, int position) {
		TextView txt = (TextView) convertView.findViewById(R.id.txt);
		ImageView imgLeft = (ImageView) convertView.findViewById(R.id.img_left);
		if (position == this.selectedPos) {
			convertView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.choose_left_bg_sele);
			txt.setTextColor(Color.parseColor("#ef485a"));
			APIManager.loadUrlImageNoIcon(dcs[position].catPressIcon, imgLeft);
		} else {
			APIManager.loadUrlImageNoIcon(dcs[position].catIcon, imgLeft);
			txt.setTextColor(Color.parseColor("#3e3e3e"));
			convertView.findViewById(R.id.item_bg).setBackgroundColor(Color.parseColor("#00000000"));
		}
	}
}
