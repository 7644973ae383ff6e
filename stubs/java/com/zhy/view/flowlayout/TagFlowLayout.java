/* Stand-in for hongyang's TagFlowLayout: a FlowLayout of its adapter's tags; a tap toggles that tag's selection
 * (shown as the view's selected state) and reports the selected positions to the OnSelectListener. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<Integer>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /** Rebuilds the tags from the adapter and clears the selection. */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // Drops every selection and selects nothing in advance; the library's TagFlowLayout
        // instead marks the adapter's preset checked positions as selected here.
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag == null)
                continue;
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.remove(position))
                        selected.add(position);
                    v.setSelected(selected.contains(position));
                    if (onSelectListener != null)
                        onSelectListener.onSelected(new HashSet<Integer>(selected));
                }
            });
            addView(tag);
        }
    }
}
