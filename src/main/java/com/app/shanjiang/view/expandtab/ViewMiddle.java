/*
 * Two-column filter panel: the left list shows groups, and the right list shows the children of
 * the group last clicked on the left. initGroupChildren fills groups and the children map from
 * DataClassify or DataFilter data, then calls init, which creates both adapters once and wires
 * their click handlers. A left click refills childrenItem with that group's children. It then
 * restores or clears the right selection, depending on whether the group is the one confirmed
 * through setSelected. A right click reports the group, row and selection to OnSelectListener,
 * together with whether they differ from the confirmed choice.
 */
package com.app.shanjiang.view.expandtab;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataClassify;
import com.app.shanjiang.data.DataFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 左边对应的View
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

	private OnSelectListener mOnSelectListener;
	private OnLeftSelectListener mOnLeftSelectListener;
	private ListView leftListView;
	private ListView rightListView;
	public ImageView imgArrow;
	private FliterItemAdapter leftViewAdapter;
	private FliterItemAdapter rightListViewAdapter;
	private ArrayList<String> groups = new ArrayList<String>();
	private LinkedList<String> childrenItem = new LinkedList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();// 存放二级item
	/**
	 * The group whose children currently fill childrenItem.
	 */
	private int leftPosition = 0;
	/**
	 * This field, selectRightPosition and selectRightPosArr hold the confirmed choice set by
	 * setSelected; -1 means nothing has been confirmed yet.
	 */
	private int selectLeftPosition = -1;
	private int selectRightPosition = -1;
	private List<Integer> selectRightPosArr = new ArrayList<Integer>();

	Context context;
	public ViewMiddle(Context context, int margin) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_left, this, true);
		LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) findViewById(R.id.listView).getLayoutParams();
		// margin becomes the layout weight of the left list, which sets its share of the space
		// against the right list.
		lp.weight = margin;
		leftListView = (ListView) findViewById(R.id.listView);
		rightListView = (ListView) findViewById(R.id.listView2);
	}

	public void initGroupChildren(DataClassify[] dcs, boolean reset) {
		// With reset true, the left adapter must already exist from an earlier call with
		// DataClassify data, because it is cast to LeftItemAdapter here.
		if (reset) {
			groups.clear();
			children.clear();
			((LeftItemAdapter) leftViewAdapter).updateDataClassify(dcs);
		}
		// Without reset, names are appended to groups while the children entries at the same
		// indices are replaced.
		for (int i = 0; i < dcs.length; i++) {
			groups.add(dcs[i].catName);
			LinkedList<String> temp = new LinkedList<String>();
			// Groups without childs get an empty list; a left click on such a group is reported
			// through OnLeftSelectListener.
			if (dcs[i].childs != null) {
				for (int j = 0; j < dcs[i].childs.length; j++) {
					temp.add(dcs[i].childs[j].catName);
				}
			}
			children.put(i, temp);
		}
		if (reset) {
			leftPosition = 0;
			selectRightPosition = -1;
			leftViewAdapter.resetSelected(0,null);
			childrenItem.clear();
			// Refilled in place rather than replaced, so the list object given to the right
			// adapter stays the one in use.
			childrenItem.addAll(children.get(leftPosition));
		}
		init(dcs, null);
	}
	public void initGroupChildren(DataFilter[] df, boolean reset, ExpandTabView eView) {
		if (reset) {
			groups.clear();
			children.clear();
		}
		for (int i = 0; i < df.length; i++) {
			groups.add(df[i].name);
			LinkedList<String> temp = new LinkedList<String>();
			for (int j = 0; j < df[i].typeName.length; j++) {
				temp.add(df[i].typeName[j]);
			}
			children.put(i, temp);
		}
		if (reset) {
			if (eView != null) {
				eView.setCanClick(1);
				eView.setTopTitle(1, "筛选");
			}
			leftPosition = 0;
			childrenItem.clear();
			childrenItem.addAll(children.get(leftPosition));
		}
		init(null, eView);
	}

	private void init(DataClassify[] dcs, ExpandTabView eView) {
		if (leftViewAdapter == null) {
			// Created only once: DataClassify data gets a LeftItemAdapter with icons, and
			// DataFilter data gets a plain FliterItemAdapter. Later calls only redraw it.
			leftViewAdapter = dcs == null ? new FliterItemAdapter(context, groups, false, false, false) : new LeftItemAdapter(context, groups, dcs);
			leftListView.setAdapter(leftViewAdapter);
			leftViewAdapter.setOnItemClickListener(new FliterItemAdapter.OnItemClickListener() {
				
				@Override
				public void onItemClick(View view, int position, List<Integer> selectdPosArr, boolean isFilterRightMoreChoose, boolean showFilterDialog) {
					if (mOnLeftSelectListener != null) {
						if(children.get(position).size() == 0){
							mOnLeftSelectListener.updateLeftIndexValue(position);
						}
					}
					// Skips refilling when the clicked position has no children entry.
					if (position < children.size()) {
						childrenItem.clear();
						childrenItem.addAll(children.get(position));
						// Returning to the confirmed group restores its confirmed right selection;
						// any other group starts with nothing selected.
						if (selectLeftPosition == position) {
							rightListViewAdapter.resetSelected(selectRightPosition, selectRightPosArr);
						} else {
							rightListViewAdapter.resetSelected();
						}
						rightListViewAdapter.notifyDataSetChanged();
						leftPosition = position;
					}
					if (imgArrow != null) {
						// The arrow points up for the first group and down for the others.
						imgArrow.setImageResource(position == 0 ? R.drawable.collection_up : R.drawable.collection_down);
					}
				}
			});
			if (leftPosition < children.size()) {
				childrenItem.clear();
				childrenItem.addAll(children.get(leftPosition));
			}
		} else {
			leftViewAdapter.notifyDataSetChanged();
		}

		if (rightListViewAdapter == null) {
			// The right list and the confirmed set both start as {0}, so the first child row
			// counts as chosen before any click.
			List<Integer> selectdPosArr = new ArrayList<Integer>();
			selectdPosArr.add(0);
			selectRightPosArr.add(0);
			rightListViewAdapter = new FliterItemAdapter(context, childrenItem,true, false, false, selectdPosArr, true);
			rightListView.setAdapter(rightListViewAdapter);
			rightListViewAdapter.setOnItemClickListener(new FliterItemAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position, List<Integer> selectdPosArr, boolean isFilterRightMoreChoose, boolean showFilterDialog) {
					if (mOnSelectListener != null) {
						if (isFilterRightMoreChoose) {
							// isLeftChanged is false only when the multi selection equals the
							// confirmed set and the left group is the confirmed one. For example,
							// with group 1 {0} confirmed, a click inside group 2 gives true.
							// Single selection always reports false.
							if (selectdPosArr.size() == selectRightPosArr.size() && selectdPosArr.containsAll(selectRightPosArr)) {
								if(leftPosition == selectLeftPosition) {
									mOnSelectListener.updateIndexValue(leftPosition, position, selectdPosArr, false, isFilterRightMoreChoose, showFilterDialog);
								} else {
									mOnSelectListener.updateIndexValue(leftPosition, position, selectdPosArr, true, isFilterRightMoreChoose, showFilterDialog);
								}
							} else {
								mOnSelectListener.updateIndexValue(leftPosition, position, selectdPosArr, true, isFilterRightMoreChoose, showFilterDialog);
							}
						} else {
							mOnSelectListener.updateIndexValue(leftPosition, position, selectdPosArr, false, isFilterRightMoreChoose, showFilterDialog);
						}
					}
				}
			});
		} else {
			rightListViewAdapter.setSelectedPosition(leftPosition);
			rightListViewAdapter.notifyDataSetChanged();
		}

	}

	public void setOnSelectListener(OnSelectListener mOnSelectListener) {
		this.mOnSelectListener = mOnSelectListener;
	}

	public void setOnLeftSelectListener(OnLeftSelectListener mOnLeftSelectListener) {
		this.mOnLeftSelectListener = mOnLeftSelectListener;
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
	}

	public interface OnSelectListener {
		public void updateIndexValue(int position, int rightPosition, List<Integer> seletPosArr, boolean isLeftChanged, boolean isFilterRightMoreChoose, boolean showFilterDialog);
	}
	public interface OnLeftSelectListener {
		public void updateLeftIndexValue(int position);
	}

	/**
	 * Copies seletPosArr into selectRightPosArr, so later changes to the caller's list do not
	 * affect the confirmed set. A null keeps the previous set.
	 */
	public void setSelected(int left, int right, String from, List<Integer> seletPosArr) {
		selectLeftPosition = left;
		selectRightPosition = right;
		if (seletPosArr != null) {
			selectRightPosArr.clear();
			selectRightPosArr.addAll(seletPosArr);
		}
		// Only the source "middle" moves the left highlight back to the first group.
		if (!TextUtils.isEmpty(from) && from.equals("middle")) {
			if (leftViewAdapter != null) {
				leftViewAdapter.resetSelected(0,null);
				leftViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
