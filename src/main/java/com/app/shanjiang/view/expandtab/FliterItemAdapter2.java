/*
 * Backs a one-column choice list where each row shows one string and is marked as selected or not.
 * Selection is either a single row in selectedPos or several rows in selectdPosArr, depending on
 * isFilterRightMoreChoose. getView inflates or reuses a row, stores its position in the view tag
 * and calls updateView to paint the selection state. One shared click listener reads that tag,
 * updates the selection, redraws the list and passes the result to the registered
 * OnItemClickListener. resetSelected and setSelectedPosition let the owner change the selection
 * from outside.
 */
package com.app.shanjiang.view.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;

import java.util.ArrayList;
import java.util.List;

public class FliterItemAdapter2 extends BaseAdapter{
	private Context mContext;
	/**
	 * Protected so a subclass can use another row layout; it must be set before the first getView
	 * inflates a row.
	 */
	protected int layoutId = R.layout.choose_item2;
	private List<String> mListData;
	private OnItemClickListener mOnItemClickListener;
	private boolean isFilterRightMoreChoose;
	// 当前选中item的位置
	protected int selectedPos;
	/**
	 * Multi-select positions. On click, position 0 excludes the others: choosing 0 clears the
	 * rest, and choosing any other row drops 0.
	 */
	protected List<Integer> selectdPosArr = new ArrayList<Integer>();
	boolean isShowLine;
	boolean hideEndLine;
	boolean showFilterDialog;

	/**
	 * All flags stay false, so the adapter is single-select. Since selectedPos defaults to 0, the
	 * first row starts highlighted.
	 */
	public FliterItemAdapter2(Context context, List<String> listData) {
		this.mContext = context;
		this.mListData = listData;
	}

	public FliterItemAdapter2(Context context, List<String> listData, boolean isShowLine, boolean hideEndLine, boolean isFilterRightMoreChoose) {
		this.mContext = context;
		this.mListData = listData;
		this.isFilterRightMoreChoose = isFilterRightMoreChoose;
		this.isShowLine = isShowLine;
		this.hideEndLine = hideEndLine;
	}
	/**
	 * Keeps the caller's list object itself, so clicks change that same list and the caller sees
	 * the changes.
	 */
	public FliterItemAdapter2(Context context, List<String> listData, boolean isShowLine, boolean hideEndLine, boolean isFilterRightMoreChoose, List<Integer> selectdPosArr, boolean showFilterDialog) {
		this.mContext = context;
		this.mListData = listData;
		this.isFilterRightMoreChoose = isFilterRightMoreChoose;
		this.isShowLine = isShowLine;
		this.hideEndLine = hideEndLine;
		this.showFilterDialog = showFilterDialog;
		this.selectdPosArr = selectdPosArr;
	}

	/**
	 * -1 matches no row, so in single-select mode nothing is highlighted. Neither reset redraws,
	 * so callers follow with notifyDataSetChanged.
	 */
	public void resetSelected() {
		selectedPos = -1;
		selectdPosArr.clear();
	}
	public void resetSelected(int selectedPos, List<Integer> selectdPosArr) {
		this.selectedPos = selectedPos;
		if (selectdPosArr != null) {
			// Positions are added only when at least one is missing, and then all of them are
			// appended, so positions already present can appear twice.
			if (!this.selectdPosArr.containsAll(selectdPosArr)) {
				this.selectdPosArr.addAll(selectdPosArr);
			}
		}
	}

	public void setSelectedPosition(int position) {
		// Positions at or past the end of the data are ignored and nothing is redrawn.
		if (mListData != null && position < mListData.size()) {
			selectedPos = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(layoutId, parent, false);
			// The listener is attached only at inflation and reused rows keep it; this works
			// because the position is read from the tag at click time.
			convertView.setOnClickListener(onClickListener);
		}
		// Set again on every bind because a recycled row may now stand for a different position.
		convertView.setTag(position);
		String itemStr = "";
		// Out-of-range positions show empty text instead of throwing.
		if (mListData != null && position < mListData.size()) {
			itemStr = mListData.get(position);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt);
		txt.setText(itemStr);
		updateView(convertView, position);
		return convertView;
	}
	void updateView(View convertView, int position) {
		TextView txt = (TextView) convertView.findViewById(R.id.txt);
		ImageView imgSele = (ImageView) convertView.findViewById(R.id.img_sele);
		// Hidden first so a recycled row never keeps the check mark from its previous position.
		imgSele.setVisibility(View.INVISIBLE);
		// Selected rows get a white background, plus the check image only when isShowLine is set.
		// Other rows get #f5f5f5 without lines or #eeeeee with them. An empty multi-select set
		// leaves every row unselected.
		if (isFilterRightMoreChoose) {
			int size = selectdPosArr.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if(selectdPosArr.contains(position)) {
						if (!isShowLine) {
							convertView.setBackgroundColor(Color.parseColor("#ffffff"));
						} else {
							imgSele.setVisibility(View.VISIBLE);
							convertView.setBackgroundColor(Color.parseColor("#ffffff"));
						}
					} else {
						if (!isShowLine) {
							convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
						} else {
							convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
						}
					}
				}
			} else {
				if (!isShowLine) {
					convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
				} else {
					convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
				}
			}
		} else {
			if (position == selectedPos) {
				if (!isShowLine) {
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					imgSele.setVisibility(View.VISIBLE);
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			} else {
				if (!isShowLine) {
					convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
				} else {
					convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
				}
			}
		}
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the adapter position stored in getView.
			selectedPos = (Integer) v.getTag();
			if (isFilterRightMoreChoose) {
				if (selectdPosArr.contains(selectedPos)) {
					// Deselecting the last remaining row first adds 0, so the set falls back to
					// row 0 instead of emptying: {3} becomes {3, 0} and then {0}.
					if (selectedPos != 0) {
						if (selectdPosArr.size() == 1){
							selectdPosArr.add(0);
						}
						selectdPosArr.remove(selectdPosArr.indexOf(selectedPos));
					} else {
						// Row 0 can be deselected only when other rows are selected too; with {0},
						// a click on 0 changes nothing.
						if (selectdPosArr.size() != 1) {
							selectdPosArr.remove(selectdPosArr.indexOf(selectedPos));
						}
					}
				} else {
					if (selectedPos == 0) {
						selectdPosArr.clear();
					} else if (selectdPosArr.contains(0)) {
						// Cast to Integer so remove deletes the value 0, not the element at index
						// 0.
						selectdPosArr.remove((Integer)0);
					}
					selectdPosArr.add(selectedPos);
				}
				notifyDataSetChanged();
			} else {
				// In single-select mode, setSelectedPosition both stores the position and redraws.
				setSelectedPosition(selectedPos);
			}
			if (mOnItemClickListener != null) {
				// The listener receives the adapter's own selection list, not a copy.
				mOnItemClickListener.onItemClick(v, selectedPos, selectdPosArr, isFilterRightMoreChoose, showFilterDialog);
			}

		}
	};

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position, List<Integer> selectdPosArr, boolean isFilterRightMoreChoose, boolean showFilterDialog);
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
