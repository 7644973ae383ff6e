/*
 * Horizontally scrolling strip that builds all of an adapter's item views at once into one inner
 * LinearLayout. Each item is given a click handler that reports the adapter item, cast to
 * HomeGoodsBean, and its position to the listener.
 */
package com.app.shanjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.app.shanjiang.model.HomeGoodsBean;

/**
 * 横向滚动的商品条，条目由适配器提供
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(HomeGoodsBean goodsBean, int position);
    }

    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds from scratch: old views are removed, the strip scrolls back to the start, and every
     * position gets a fresh view, since null is passed as the convert view.
     */
    public void setAdapter(final ListAdapter adapter) {
        container.removeAllViews();
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setAdapter.
                    if (onItemClickListener != null) {
                        // The adapter's items must be HomeGoodsBean, or this cast throws on click.
                        onItemClickListener.onItemClick((HomeGoodsBean) adapter.getItem(position), position);
                    }
                }
            });
            container.addView(item);
        }
    }
}
