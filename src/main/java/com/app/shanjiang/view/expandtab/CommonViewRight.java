/*
 * Shows one list of filter strings inside an inflated RelativeLayout and reports taps to an
 * OnSelectListener. init builds the adapter from itemList. Each click passes the position to the
 * listener and stores that item's string as MainApp's filter value. reset clears the adapter's
 * selection and redraws the list.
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

public class CommonViewRight extends RelativeLayout implements ViewBaseAction {
	private ArrayList<String> itemList;
	private Context mContext;
	private ListView mListView;
	private FliterItemAdapter2 adapter;
	private OnSelectListener mOnSelectListener;

	public CommonViewRight(Context context, ArrayList<String> itemList) {
		super(context);
		// Assigned before init because init builds the adapter from itemList; the two AttributeSet
		// constructors leave it null.
		this.itemList = itemList;
		init(context);
	}

	public CommonViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CommonViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		this.mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_common_right, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new FliterItemAdapter2(context, itemList,true,true,false);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new FliterItemAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position,List<Integer> selectids,boolean istitle,boolean isAdd) {
				// The filter value is only stored when a listener is registered, so clicks before
				// setOnSelectListener change nothing.
				if (mOnSelectListener != null) {
					mOnSelectListener.updateIndexValue(position);
					MainApp.getAppInstance().setFilter_value(itemList.get(position));
				}
			}
		});
	}

	/**
	 * show and hide do nothing for this view.
	 */
	@Override
	public void show() {
	}
	@Override
	public void hide() {
	}

	public void reset() {
		adapter.resetSelected(0,null);
		// Notifying the adapter makes the list redraw with the cleared selection.
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void updateIndexValue(int indexValue);
	}
}
