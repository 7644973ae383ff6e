/*
 * Adapter for a list of SortModel rows grouped by the first character of each row's sort letters,
 * meant for StickyListHeadersListView. It supplies row views (name plus an optional icon), group
 * ids and header views, and also derives the group start positions that SideBar uses for jumps.
 * Grouping compares only adjacent rows, so the list is expected to be sorted so equal letters are
 * contiguous.
 */
package com.app.shanjiang.stickylistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.sortview.SideBarEntity;
import com.app.shanjiang.sortview.SortModel;
import com.app.shanjiang.tool.CommImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的列表（品牌墙、省份），每组一个字母标题
 */
public class StickyLvAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    private final List<SortModel> list;
    private final LayoutInflater inflater;
    private final CommImageLoader imageLoader;
    private boolean showIcon = true;

    public StickyLvAdapter(Context context, List<SortModel> list) {
        this.list = list == null ? new ArrayList<SortModel>() : list;
        this.inflater = LayoutInflater.from(context);
        // Icons are decoded at 40 dp squares.
        this.imageLoader = new CommImageLoader(context, 40);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    /** 各分组的首字母及起始位置 */
    public List<SideBarEntity> getSideBarList() {
        List<SideBarEntity> result = new ArrayList<SideBarEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0 || getHeaderId(i) != getHeaderId(i - 1)) {
                // The entry takes the whole sort letters string, while grouping uses only its
                // first character.
                result.add(new SideBarEntity(list.get(i).getSortLetters(), i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_list_item, parent, false);
        }
        SortModel model = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_sort_icon);
        TextView name = (TextView) convertView.findViewById(R.id.txt_sort_name);
        name.setText(model.getName());
        // Icons appear only when enabled and a URL is present; otherwise the view is GONE so the
        // name takes its space in recycled rows too.
        if (showIcon && !TextUtils.isEmpty(model.getBrandIcon())) {
            icon.setVisibility(View.VISIBLE);
            // Loads the icon URL from the model into the row's ImageView; no Activity is supplied
            // for this call.
            imageLoader.DisplayImage(model.getBrandIcon(), null, icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** 分组标识：首字母 */
    public long getHeaderId(int position) {
        String letters = list.get(position).getSortLetters();
        // The id is the first character's code, so "B..." gives 66; null or empty letters give
        // '#', 35, placing such rows in one shared group.
        return TextUtils.isEmpty(letters) ? '#' : letters.charAt(0);
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_list_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_sort_letter)).setText(list.get(position).getSortLetters());
        return convertView;
    }
}
