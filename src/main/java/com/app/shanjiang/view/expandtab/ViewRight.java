/*
 * Single-list sort menu whose options come from the sort_items string array. All three
 * constructors, used from code or by layout inflation, run init. init inflates the layout, copies
 * the options into a list and binds a FliterItemAdapter. A click reports the option index to
 * OnSelectListener and stores that option's text as the app-wide filter value. reset sets the
 * selection back to the first option.
 */
package com.app.shanjiang.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;

import java.util.ArrayList;
import java.util.List;

public class ViewRight extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private FliterItemAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private String[] items;
	private Context mContext;
	
	public ViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewRight(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_right, this,true);
		mListView = (ListView) findViewById(R.id.listView);
		// Kept as a field so the click handler can map a position back to its option text.
		items = getResources().getStringArray(R.array.sort_items);
		ArrayList<String> nowitems = new ArrayList<>();
		for (int i = 0; i < items.length; i++) {
			nowitems.add(items[i]);
		}
		adapter = new FliterItemAdapter(context, nowitems,true, true, false);

		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new FliterItemAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position, List<Integer> selectdPosArr, boolean isFilterRightMoreChoose, boolean showFilterDialog) {
				// With no listener set, nothing is reported and the filter value is not stored
				// either.
				if (mOnSelectListener != null) {
					mOnSelectListener.updateIndexValue(position);
					MainApp.getAppInstance().setFilter_value(items[position]);
				}
			}
		});
		
	}
	
	public void reset(){
		// Resets to option 0 with no extra positions, then redraws.
		adapter.resetSelected(0, null);
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener mOnSelectListener) {
		this.mOnSelectListener = mOnSelectListener;
	}

	public interface OnSelectListener {
		public void updateIndexValue(int index);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
