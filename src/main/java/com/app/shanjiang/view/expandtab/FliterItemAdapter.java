/*
 * Backs a list of filter option labels, inflating one row per label and styling each row as
 * selected or not. In single-choice mode one position is kept in selectedPos; in multi-choice mode
 * the chosen positions live in selectdPosArr, where position 0 acts as an "all" item that excludes
 * the others. One click listener per inflated row reads the row position from the view tag set in
 * getView, updates the selection, refreshes the list and then reports to the registered
 * OnItemClickListener. isShowLine switches between highlighting through text colour, underline and
 * image, or through the row background alone.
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

public class FliterItemAdapter extends BaseAdapter {
    /**
     * Row layout inflated in getView; it must hold views with ids txt, line_sele and img_sele,
     * because updateView looks them up and uses them without null checks.
     */
    protected int layoutId = R.layout.choose_item;
    private List<String> mListData;
    /**
     * Defaults to 0, so the first row starts highlighted in single-choice mode; -1 after
     * resetSelected matches no row.
     */
    protected int selectedPos;
    /**
     * The widest constructor replaces this with the caller's list, so changes made here and in the
     * caller's list act on the same object.
     */
    protected List<Integer> selectdPosArr = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    boolean isShowLine;
    boolean hideEndLine;
    private boolean isFilterRightMoreChoose;
    boolean showFilterDialog;

    public FliterItemAdapter(Context c, List<String> d) {
        mContext = c;
        mListData = d;
    }

    public FliterItemAdapter(Context c, List<String> d, boolean isShowLine,boolean hideEndLine,boolean isFilterRightMoreChoose) {
        mContext = c;
        mListData = d;
        this.isFilterRightMoreChoose = isFilterRightMoreChoose;

        this.isShowLine = isShowLine;
        this.hideEndLine = hideEndLine;
    }

    public FliterItemAdapter(Context c, List<String> d, boolean isShowLine,boolean hideEndLine,boolean isFilterRightMoreChoose,List<Integer> selectdPosArr,boolean showFilterDialog) {
        mContext = c;
        mListData = d;
        this.isFilterRightMoreChoose = isFilterRightMoreChoose;

        this.isShowLine = isShowLine;
        this.hideEndLine = hideEndLine;
        this.showFilterDialog = showFilterDialog;
        this.selectdPosArr = selectdPosArr;
    }

    /**
     * Clears the shared list but does not redraw, so callers must call notifyDataSetChanged
     * themselves.
     */
    public void resetSelected() {
        selectedPos = -1;
        selectdPosArr.clear();
    }

    /**
     * Positions are appended only when some are missing, so passing the current list again adds
     * nothing; no redraw happens here either.
     */
    public void resetSelected(int selectedPos,List<Integer> selectdPosArr) {
        this.selectedPos = selectedPos;
        if (selectdPosArr != null && !this.selectdPosArr.containsAll(selectdPosArr)){
            this.selectdPosArr.addAll(selectdPosArr);
        }
    }

    /**
     * A position at or past the list size is ignored with no redraw, and a null list ignores every
     * call.
     */
    public void setSelectedPosition(int pos) {
        if (mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            notifyDataSetChanged();
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int postion,List<Integer> arr,boolean isSplit,boolean showFilterDialog);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            convertView.setOnClickListener(onClickListener);
        }
        // Set on each bind, not only on inflation, because recycled rows move between positions
        // and the click listener reads this tag.
        convertView.setTag(position);

        String data = "";
        if(mListData != null && position < mListData.size()) {
            data = mListData.get(position);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.txt);
        txt.setText(data);

        updateView(convertView, position);
        return convertView;

    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            selectedPos = pos;
            if (isFilterRightMoreChoose){
                // Tapping a chosen non-zero row removes it, but if it was the only choice 0 is
                // added first so the selection falls back to all: [3] tap 3 gives [0], [3,5] tap 3
                // gives [5].
                if (selectdPosArr.contains(selectedPos)){
                    if (selectedPos != 0){
                        if (selectdPosArr.size() == 1){
                            selectdPosArr.add(0);
                        }
                        selectdPosArr.remove(selectdPosArr.indexOf(selectedPos));
                    } else {
                        // The all item stays chosen when it is the only choice, so a tap never
                        // leaves the list empty.
                        if (selectdPosArr.size() == 1){
                            //只剩全部时保持选中
                        } else {
                            selectdPosArr.remove(selectdPosArr.indexOf(selectedPos));
                        }
                    }
                } else {
                    // Tapping an unchosen row: choosing 0 clears the rest, so [2,4] becomes [0];
                    // choosing another row drops 0, so [0] tap 2 becomes [2].
                    if (selectedPos == 0){
                        //全部选中
                        selectdPosArr.clear();
                    } else {
                        //全部选中和单独选中一起
                        if (selectdPosArr.contains(0)){
                            // Boxed so remove matches the value 0 instead of removing whatever
                            // sits at index 0.
                            selectdPosArr.remove((Integer)0);
                        }
                    }
                    selectdPosArr.add(selectedPos);
                }
                notifyDataSetChanged();
            } else {
                // Single-choice mode goes through setSelectedPosition, which also triggers the
                // redraw.
                setSelectedPosition(selectedPos);
            }
            // The listener receives the live selection list, not a copy, plus both mode flags so
            // it can tell single from multi choice.
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, selectedPos, selectdPosArr, isFilterRightMoreChoose,showFilterDialog);
            }
        }
    };
    /**
     * The image, and the underline when isShowLine is off, are hidden first because recycled rows
     * may keep visibility from an earlier position. In multi-choice mode an empty list styles
     * every row as unselected, otherwise a row is styled by whether its position is in the list;
     * single-choice mode compares with selectedPos.
     */
    void updateView(View root, int pos) {
        TextView  txt = (TextView) root.findViewById(R.id.txt);
        View line = root.findViewById(R.id.line_sele);
        ImageView img = (ImageView) root.findViewById(R.id.img_sele);
        img.setVisibility(View.INVISIBLE);
        if (!isShowLine){
            line.setVisibility(View.INVISIBLE);
        }
        if (isFilterRightMoreChoose){
            int size = selectdPosArr.size();
            if (size <= 0){
                if (!isShowLine){
                    root.setBackgroundColor(Color.parseColor("#f5f5f5"));
                } else {
                    txt.setTextColor(Color.parseColor("#3e3e3e"));
                    line.setBackgroundColor(Color.parseColor("#b8b8b8"));
                }
            }
            for (int i = 0; i < size; i++) {
                if (selectdPosArr.contains(pos)){
                    if (!isShowLine){
                        root.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        img.setVisibility(View.VISIBLE);
                        txt.setTextColor(Color.parseColor("#ef485a"));
                        line.setBackgroundColor(Color.parseColor("#ef485a"));
                    }
                } else {
                    if (!isShowLine){
                        root.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    } else {
                        txt.setTextColor(Color.parseColor("#3e3e3e"));
                        line.setBackgroundColor(Color.parseColor("#b8b8b8"));
                    }
                }
            }
        } else {
            if (pos == selectedPos) {
                if (!isShowLine){
                    root.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    img.setVisibility(View.VISIBLE);
                    txt.setTextColor(Color.parseColor("#ef485a"));
                    line.setBackgroundColor(Color.parseColor("#ef485a"));
                }
            } else {
                if (!isShowLine){
                    root.setBackgroundColor(Color.parseColor("#f5f5f5"));
                } else {
                    txt.setTextColor(Color.parseColor("#3e3e3e"));
                    line.setBackgroundColor(Color.parseColor("#b8b8b8"));
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mListData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Positions serve as ids, so an id follows the row slot, not the label.
        return pos;
    }
}
