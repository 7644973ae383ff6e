/*
 * Backs a grid of filter labels, one cell for each string in typeName. A cell whose index is in
 * selecPosition gets the selected background. getView reuses convertView through a holder stored
 * in its tag. updateData replaces either input independently, skips nulls, and then refreshes.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.shanjiang.R;

import java.util.List;

public class FilterGvAdapter extends BaseAdapter {
	/**
	 * getSelectPostion returns this same list, so callers can change the selection in place and
	 * then call notifyDataSetChanged.
	 */
	private List<Integer> selecPosition;
	private String[] typeName;
	private Context context;

	public FilterGvAdapter(Context context, String[] typeName,
			List<Integer> selecPosition) {
		super();
		this.context = context;
		this.typeName = typeName;
		this.selecPosition = selecPosition;
	}

	@Override
	public int getCount() {
		// typeName must be non-null; a null array from the constructor throws here.
		return typeName.length;
	}

	public void updateData(String[] typeName, List<Integer> selecPosition) {
		if (typeName != null) {
			this.typeName = typeName;
		}
		if (selecPosition != null) {
			this.selecPosition = selecPosition;
		}

		notifyDataSetChanged();
	}

	public List<Integer> getSelectPostion(){
		return this.selecPosition;
	}
	
	@Override
	public Object getItem(int position) {
		return typeName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FilterViewHolder();
			// With a null parent, the layout root's own layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gv_filter, null);
			viewHolder.labelTv = (TextView) convertView
					.findViewById(R.id.item_gv_filter_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FilterViewHolder) convertView.getTag();
		}
		viewHolder.labelTv.setText(typeName[position]);
		// Both branches set the same text color, so only the background marks a selected cell.
		if (selecPosition.contains(position)) {
			viewHolder.labelTv.setBackgroundResource(R.drawable.order_item_bg_sele);
		viewHolder.labelTv.setTextColor(context.getResources().getColor(R.color.text_brown));
		} else {
			viewHolder.labelTv
					.setBackgroundResource(R.drawable.order_item_bg_notsele);
			viewHolder.labelTv
					.setTextColor(context.getResources().getColor(R.color.text_brown));
		}

		return convertView;
	}

	class FilterViewHolder {
		private TextView labelTv;
	}
}
