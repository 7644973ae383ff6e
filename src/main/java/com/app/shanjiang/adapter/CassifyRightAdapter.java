/*
 * Lists the child categories for one left-side category and highlights the selected child. A row
 * is highlighted only when the left category now shown (selectLeftPositionTem, set by updateData)
 * equals the left category where the selection was made (selectLeftPosition) and the row is
 * selectRightPosition. Suppose the selection is left 2, row 3. updateData with left 5 removes the
 * highlight, and updateData with left 2 highlights row 3 again.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataClassify;

public class CassifyRightAdapter extends BaseAdapter {

    private DataClassify[] dataClassify;
    private Context context;
    private int selectLeftPositionTem;
    private int selectLeftPosition;
    private int selectRightPosition;

    /**
     * selectLeftPositionTem starts at 0, so the initial selection is highlighted only when
     * leftPosition is 0, until updateData sets the shown left category.
     */
    public CassifyRightAdapter(DataClassify[] dataClassify,Context context, int leftPosition , int rightPosition) {
        this.selectLeftPosition = leftPosition;
        this.selectRightPosition = rightPosition;
        this.dataClassify = dataClassify;
        this.context = context;
    }

    /**
     * Records the selection against the left category now shown, then redraws.
     */
    public void updateSelectPositon(int rightSelectPosition){
        this.selectLeftPosition = selectLeftPositionTem;
        this.selectRightPosition = rightSelectPosition;
        notifyDataSetChanged();
    }

    /**
     * Changes which left category's children are shown without touching the stored selection.
     */
    public void updateData(DataClassify[] dataClassify,int leftPosition) {
        this.dataClassify = dataClassify;
        selectLeftPositionTem = leftPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the row count.
        return dataClassify.length;
    }

    @Override
    public Object getItem(int position) {
        return dataClassify[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassifyItemHolder classifyItemHolder;

        if (convertView == null) {
            classifyItemHolder = new ClassifyItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_classify, null);
            classifyItemHolder.contentText = (TextView) convertView.findViewById(R.id.item_search_classify_content);
            classifyItemHolder.contentText = (TextView) convertView.findViewById(R.id.item_search_classify_content);
            classifyItemHolder.lineView = convertView.findViewById(R.id.item_search_classify_line);
            convertView.setTag(classifyItemHolder);
        } else {
            classifyItemHolder = (ClassifyItemHolder) convertView.getTag();
        }
        classifyItemHolder.contentText.setText(dataClassify[position].catName);
        // Selected rows use one colour for both text and divider; the other rows use separate grey
        // tones.
        if (selectLeftPositionTem == selectLeftPosition && selectRightPosition == position) {
            classifyItemHolder.contentText.setTextColor(Color.parseColor("#ef485a"));
            classifyItemHolder.lineView.setBackgroundColor(Color.parseColor("#ef485a"));
        } else {
            classifyItemHolder.contentText.setTextColor(Color.parseColor("#3e3e3e"));
            classifyItemHolder.lineView.setBackgroundColor(Color.parseColor("#d4d4d4"));
        }
        // The last row hides its divider with INVISIBLE, which keeps its space; the else branch
        // restores it on recycled views.
        if (position == (dataClassify.length - 1)) {
            classifyItemHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            classifyItemHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's text and divider views in the convertView tag so recycled rows skip the
     * lookups.
     */
    class ClassifyItemHolder {
        private TextView contentText;
        private View lineView;
    }

}
