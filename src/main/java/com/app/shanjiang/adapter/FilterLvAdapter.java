/*
 * Binds an array of DataFilter categories to a list whose rows each show a category name above a
 * grid of options, and keeps each category's selection in its own selectPosition, selectTypeId and
 * selectNameForTypeId lists. Grid clicks handled in getView edit those lists under attention,
 * single-select or multi-select rules, then refresh the grid; for linkage categories they also
 * call the registered callback, after which updateData can swap in new categories while keeping
 * linkage selections. getSelectFilterData and getSelectAttriteTypeData read the selections back
 * into attr_type and attr_type_id query fragments.
 */
package com.app.shanjiang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataFilter;
import com.app.shanjiang.ui.CustomFilterGridVeiw;

public class FilterLvAdapter extends BaseAdapter {
	private Context context;
	private DataFilter[] dfs;
	private boolean isAttention; // 为 true 时只取第一个类型的单选条件

	public FilterLvAdapter(Context context, DataFilter[] dfs, boolean isAttention) {
		this.context = context;
		this.dfs = dfs;
		this.isAttention = isAttention;

		// Seeds every category with grid position 0 selected but leaves the id and name lists
		// empty, so getSelectFilterData skips a category until a click fills its ids; the objects
		// in the passed array are changed in place.
		for (int i = 0; i < dfs.length; i++) {
			dfs[i].selectTypeId.clear();
			dfs[i].selectNameForTypeId.clear();
			dfs[i].selectPosition.clear();
			dfs[i].selectPosition.add(0);
		}
	}

	/**
	 * Optional listener fired after a click in a linkage category; skipped when null.
	 */
	private OnClickUpdateAttriteTypeData mOnClickUpdateAttriteTypeData;
	
	public void setOnClickUpdateAttriteTypeData(OnClickUpdateAttriteTypeData mOnClickUpdateAttriteTypeData){
		this.mOnClickUpdateAttriteTypeData=mOnClickUpdateAttriteTypeData;
	}
	
	/**
	 * 重置选择项位初始值
	 */
	public void resetSelected() {
		for (int i = 0; i < dfs.length; i++) {
			dfs[i].selectTypeId.clear();
			dfs[i].selectNameForTypeId.clear();
			dfs[i].selectPosition.clear();
			dfs[i].selectPosition.add(0);
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新数据，联动类型保留历史选择状态
	 */
	public DataFilter[] updateData(DataFilter[] data) {

		// 类型相同时，联动项取历史数据状态，否则添加默认选择项
		for (int i = 0; i < data.length; i++) {
			// Categories are matched by type. A linkage match reuses the old list objects
			// themselves, so old and new arrays share one selection state, while a non-linkage
			// match gets position 0 and its id and name appended. A new category with no matching
			// type gets nothing added.
			for (int j = 0; j < this.dfs.length; j++) {
				if (data[i].type == this.dfs[j].type) {
					if (this.dfs[j].isLinkage) {
						data[i].selectPosition = this.dfs[j].selectPosition;
						data[i].selectNameForTypeId = this.dfs[j].selectNameForTypeId;
						data[i].selectTypeId = this.dfs[j].selectTypeId;
					} else {
						data[i].selectPosition.add(0);
						data[i].selectTypeId.add(data[i].typeId[0]);
						data[i].selectNameForTypeId.add(data[i].typeName[0]);
					}
				}
			}
		}
		this.dfs = data;
		notifyDataSetChanged();
		// Returns the same array that was passed in, now held as the adapter's data.
		return dfs;
	}

	@Override
	public int getCount() {
		return dfs.length;
	}

	@Override
	public Object getItem(int arg0) {
		return dfs[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_filter, null);
			viewHolder.chooseGrid = (CustomFilterGridVeiw) convertView.findViewById(R.id.item_lv_filter_choose_gv);
			viewHolder.filterText = (TextView) convertView.findViewById(R.id.item_lv_filter_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.filterText.setText(dfs[position].name);
		// A fresh grid adapter is built on each bind and given the category's selectPosition list,
		// so a recycled row shows the current category's options and state.
		final FilterGvAdapter gvAdapter = new FilterGvAdapter(context, dfs[position].typeName, dfs[position].selectPosition);
		viewHolder.chooseGrid.setAdapter(gvAdapter);
		// The listener is replaced on each bind, so position is the row currently shown; position2
		// is the clicked grid cell.
		viewHolder.chooseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				final int categoryPosition = position;

				// Attention mode changes only positions and names; selectTypeId is left alone, and
				// both read-back methods use selectPosition in this mode.
				if (isAttention) {
					// 单选，清空之前的选项
					dfs[categoryPosition].selectPosition.clear();
					dfs[categoryPosition].selectNameForTypeId.clear();
					dfs[categoryPosition].selectPosition.add(position2);
					dfs[categoryPosition].selectNameForTypeId.add(dfs[categoryPosition].typeName[position2]);
				} else {
					// Clicking an already selected cell deselects it; position 0 can only be
					// dropped while something else is also selected, so this path never leaves the
					// selection empty.
					if (dfs[categoryPosition].selectPosition.contains(position2)) {
						// 如果是全部
						if (position2 == 0) {
							// 取消全部的选择时，如果仅仅只有全部这一项被选择，该操作视为无效操作
							if (dfs[categoryPosition].selectPosition.size() != 1) {
								// 取消其他项的选择状态
								dfs[categoryPosition].selectPosition.remove(Integer.valueOf(position2));
								dfs[categoryPosition].selectTypeId.remove(dfs[categoryPosition].typeId[position2]);
								dfs[categoryPosition].selectNameForTypeId.remove(dfs[categoryPosition].typeName[position2]);
							}
						} else { // 取消其他项
							// Deselecting the only chosen option first adds position 0 and then
							// removes the clicked one, so the category falls back to position 0:
							// with [3], clicking 3 gives [3,0] and then [0].
							if (dfs[categoryPosition].selectPosition.size() == 1) {
								dfs[categoryPosition].selectPosition.add(0);
								dfs[categoryPosition].selectTypeId.add(dfs[categoryPosition].typeId[0]);
								dfs[categoryPosition].selectNameForTypeId.add(dfs[categoryPosition].typeName[0]);
							}
							// 取消其他项的选择状态
							dfs[categoryPosition].selectPosition.remove(Integer.valueOf(position2));
							dfs[categoryPosition].selectTypeId.remove(dfs[categoryPosition].typeId[position2]);
							dfs[categoryPosition].selectNameForTypeId.remove(dfs[categoryPosition].typeName[position2]);
						}
					} else { // 设置选择项
						// Without multi-select, any new choice replaces the whole selection in all
						// three lists.
						if (!dfs[categoryPosition].isMultiple) { // 不允许多选直接清空之前的选项
							dfs[categoryPosition].selectPosition.clear();
							dfs[categoryPosition].selectTypeId.clear();
							dfs[categoryPosition].selectNameForTypeId.clear();
							dfs[categoryPosition].selectPosition.add(position2);
							dfs[categoryPosition].selectTypeId.add(dfs[categoryPosition].typeId[position2]);
							dfs[categoryPosition].selectNameForTypeId.add(dfs[categoryPosition].typeName[position2]);
						} else { // 支持多选
							// Choosing position 0 clears everything before the add below, leaving
							// only [0]; choosing another cell drops 0 if present, so [0] plus a
							// click on 2 becomes [2], then [2,4] after 4.
							if (position2 == 0) { // 选择全部这一项，则清空之前的所有选择项
								dfs[categoryPosition].selectPosition.clear();
								dfs[categoryPosition].selectTypeId.clear();
								dfs[categoryPosition].selectNameForTypeId.clear();
							} else { // 如果是多选但是之前已经选择了全部那么取消之前的全部选择项,这么处理也是必须的，因为默认情况下，初始值会有一个全部项
								if (dfs[categoryPosition].selectPosition.contains(0)) {
									// Integer.valueOf makes this call List.remove(Object) rather
									// than remove(int index); the id and name removals drop the
									// first equal element.
									dfs[categoryPosition].selectPosition.remove(Integer.valueOf(0));
									dfs[categoryPosition].selectTypeId.remove(dfs[categoryPosition].typeId[0]);
									dfs[categoryPosition].selectNameForTypeId.remove(dfs[categoryPosition].typeName[0]);
								}
							}
							dfs[categoryPosition].selectPosition.add(position2);
							dfs[categoryPosition].selectTypeId.add(dfs[categoryPosition].typeId[position2]);
							dfs[categoryPosition].selectNameForTypeId.add(dfs[categoryPosition].typeName[position2]);
						}
					}
				}
				
				// Hands the edited lists back to the grid adapter so the grid shows the new state.
				gvAdapter.updateData(dfs[categoryPosition].typeName, dfs[categoryPosition].selectPosition);
				
				// The callback runs after the grid update, so the owner sees the final selection.
				if (dfs[categoryPosition].isLinkage) { // 如果是联动，通知更新
					if(mOnClickUpdateAttriteTypeData!=null){
						mOnClickUpdateAttriteTypeData.updateData();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private CustomFilterGridVeiw chooseGrid;
		private TextView filterText;
	}

	/**
	 * 获得过滤数据拼凑, 因为属性数据的属性类型有多个，属性类型id可以是多个，属性类型之间用|隔开,属性ID之间同一类的使用,隔开
	 */
	@SuppressLint("NewApi")
	public String getSelectFilterData() {
		// Both builders are created lazily; a null builder after the loop means no category
		// contributed.
		StringBuilder attrTypeDatas = null;
		StringBuilder attrTypeIdDatas = null;

		String data = "";
		if (isAttention) { // 针对单条件
			// Attention mode reads only the first category's first selected position and returns
			// its id with no prefix; the array must not be empty.
			if (dfs[0].selectPosition.size() > 0) {
				data += dfs[0].typeId[dfs[0].selectPosition.get(0)];
			}
		} else {
			for (int i = 0; i < dfs.length; i++) {
				if (dfs[i].selectTypeId.size() == 0 || dfs[i].selectTypeId.get(0).isEmpty()) { // 数量为空或者是第一个就是全部;因为全部只有一个在第一位所以判断第一个是否是包含全部就可以了
					continue;
				}

				if (attrTypeDatas == null) {
					attrTypeDatas = new StringBuilder("&attr_type=");
				}

				if (attrTypeIdDatas == null) {
					attrTypeIdDatas = new StringBuilder("&attr_type_id=");
				}
				// A builder still equal to its prefix marks the first contributing category, so no
				// separator is written; later categories add | to both parts. With types 5 (ids
				// 11,12) and 7 (id 20) the result is &attr_type=5|7&attr_type_id=11,12|20.
				if (attrTypeDatas.length() == "&attr_type=".length()) {
					attrTypeDatas.append(dfs[i].type);
					int typeIdSize = dfs[i].selectTypeId.size();
					for (int j = 0; j < typeIdSize; j++) {
						if (j == 0) {
							attrTypeIdDatas.append(dfs[i].selectTypeId.get(j));
						} else {
							attrTypeIdDatas.append("," + dfs[i].selectTypeId.get(j));
						}
					}
				} else {
					attrTypeDatas.append("|").append(dfs[i].type);
					attrTypeIdDatas.append("|");
					int typeIdSize = dfs[i].selectTypeId.size();
					for (int j = 0; j < typeIdSize; j++) {
						if (j == 0) {
							attrTypeIdDatas.append(dfs[i].selectTypeId.get(j));
						} else {
							attrTypeIdDatas.append("," + dfs[i].selectTypeId.get(j));
						}
					}
				}
			}

			if (attrTypeDatas == null) {
				return "";
			} else {
				// The id part is appended after the type part, giving a single string that starts
				// with &attr_type=.
				data = attrTypeDatas.append(attrTypeIdDatas).toString();
			}
		}
		return data;
	}
	
	/**
	 * 获取选择的属性类型数据信息
	 */
	public String   getSelectAttriteTypeData(){
		// Builds the same format as getSelectFilterData, but only from linkage categories.
		StringBuilder attrTypeDatas = null;
		StringBuilder attrTypeIdDatas = null;
		String data = "";
		if (isAttention) { // 针对单条件
			if (dfs[0].selectPosition.size() > 0) {
				data += dfs[0].typeId[dfs[0].selectPosition.get(0)];
			}
		} else {
			for (int i = 0; i < dfs.length; i++) {
				if (dfs[i].selectTypeId.size() == 0 || dfs[i].selectTypeId.get(0).isEmpty()) { // 数量为空或者是第一个就是全部;因为全部只有一个在第一位所以判断第一个是否是包含全部就可以了
					continue;
				} 
				
				// The loop stops at the first non-linkage category with a selection, so only
				// linkage categories before it are included and any later linkage category is
				// never read.
				if(!dfs[i].isLinkage){
					break;
				}

				// Separators are written before each entry except the first, unlike the
				// prefix-length check used in getSelectFilterData.
				if (attrTypeDatas == null) {
					attrTypeDatas = new StringBuilder("&attr_type=");
				} else {
					attrTypeDatas.append("|");
				}

				if (attrTypeIdDatas == null) {
					attrTypeIdDatas = new StringBuilder("&attr_type_id=");
				} else {
					attrTypeIdDatas.append("|");
				}
				if (dfs[i].isLinkage) {
					attrTypeDatas.append(dfs[i].type);
					int typeIdSize = dfs[i].selectTypeId.size();
					for (int j = 0; j < typeIdSize; j++) {
						if (j == 0) {
							attrTypeIdDatas.append(dfs[i].selectTypeId.get(j));
						} else {
							attrTypeIdDatas.append("," + dfs[i].selectTypeId.get(j));
						}
					}
				} 
			}

			if (attrTypeDatas == null) {
				return "";
			} else {
				data = attrTypeDatas.append(attrTypeIdDatas).toString();
			}
		}
		return data;
	}
	
	
	/**
	 * Callback the owner implements to react when a linkage category's selection changes; invoked
	 * from the grid click handler with no arguments, so the owner reads the new state from this
	 * adapter.
	 */
	public interface OnClickUpdateAttriteTypeData{
		/**
		 * 更新宫格数据信息
		 */
		public void updateData();
	}
}
