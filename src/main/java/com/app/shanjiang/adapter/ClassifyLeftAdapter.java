/*
 * Shows an array of classification entries in a list, one row each with its name and icon, and
 * marks the row at selectPosition with red text, a chosen background drawable and the pressed
 * icon, while other rows get dark gray text, a light background and the normal icon.
 * updataSelectPosition moves the highlight and updataData swaps the array, and both redraw the
 * whole list. Rows reuse inflated views through a holder kept in the view tag.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataClassify;
import com.app.shanjiang.net.APIManager;

public class ClassifyLeftAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Index of the single highlighted row; it starts at the constructor's ITEM_SELECT, and a value
	 * outside 0..count-1 leaves no row highlighted.
	 */
	private int selectPosition=0;
	private DataClassify[] classifys;
	
	public ClassifyLeftAdapter(DataClassify[] classifys, Context context, int ITEM_SELECT) {
		this.classifys = classifys;
		this.context = context;
		this.selectPosition = ITEM_SELECT;
	}

	@Override
	public int getCount() {
		// The array must be non-null here, or the count call throws.
		return classifys.length;
	}

	public void updataSelectPosition(int position){
		selectPosition = position;
		notifyDataSetChanged();
	}
	
	public void updataData(DataClassify[] classifys){
		this.classifys = classifys;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return classifys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ClassifyItemHolder holder;
		// A new row is inflated and its child views looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			holder = new ClassifyItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_classify, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.item_classify_type);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.item_classify_icon);
			holder.bgView = convertView.findViewById(R.id.item_classify_bg);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyItemHolder) convertView.getTag();
		}

		// 设置数据和显示
		holder.typeText.setText(classifys[position].catName);
		// Both branches set colour, background and icon, so a recycled row never keeps the
		// highlight of the row it showed before.
		if (position == selectPosition) {
			holder.typeText.setTextColor(Color.parseColor("#ef485a"));
			holder.bgView.setBackgroundResource(R.drawable.classify_item_left_choose_bg);
			APIManager.loadUrlImageNoIcon(classifys[position].catPressIcon, holder.iconImage);
		} else {
			holder.typeText.setTextColor(Color.parseColor("#3e3e3e"));
			holder.bgView.setBackgroundColor(Color.parseColor("#f8f7f7"));
			APIManager.loadUrlImageNoIcon(classifys[position].catIcon, holder.iconImage);
		}

		return convertView;
	}
	
	 class ClassifyItemHolder{
		TextView typeText;
		ImageView iconImage;
		View bgView;
	}

}
