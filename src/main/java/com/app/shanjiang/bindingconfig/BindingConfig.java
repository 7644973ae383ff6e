/*
 * Static Android data-binding adapters that layouts call through custom attributes: a price label
 * whose currency sign and unit suffix are drawn smaller, image loading handed to APIManager,
 * listener wiring for a BGARefreshLayout and RecyclerViews, and LinearLayout size setters. The
 * methods share no state of their own. The refresh adapter keeps the delegate it installed in a
 * view tag through ListenerUtil, so a later bind can find the previous one. Data binding calls
 * each adapter again when its bound value changes.
 */
package com.app.shanjiang.bindingconfig;

import android.databinding.BindingAdapter;
import android.databinding.adapters.ListenerUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.util.RecyclerViewItemClickSupport;

public class BindingConfig {


    /**
     * Both attributes must be bound for this adapter to run. A null or empty text returns early
     * and leaves the TextView's current text unchanged.
     */
    @BindingAdapter(value = {"sizeSpan", "smallTextSize"})
    public static void textSizeSpan(TextView mTextView, String text1, int textSmallSize) {
        if (null != text1 && text1.length() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(text1);
            int i = sb.indexOf("¥");
            if (i < 0) {
                i = -1;
            }
            SpannableStringBuilder mSpnStr = new SpannableStringBuilder(sb.toString());
            // The true flag makes textSmallSize a size in dip rather than pixels.
            AbsoluteSizeSpan mSizeSpan = new AbsoluteSizeSpan(textSmallSize, true);
            // The span runs from the start through the ¥ sign. For "¥99/件", ¥ is at index 0, so
            // the range is 0 to 1 and only the sign shrinks.
            mSpnStr.setSpan(mSizeSpan, 0, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            i = sb.indexOf("/");
            // A "/" at index 0 is skipped. Otherwise everything from the slash to the end shrinks,
            // as in "¥99/件", where indices 3 to 5 cover "/件".
            if (i > 0) {
                mSpnStr.setSpan(new AbsoluteSizeSpan(textSmallSize, true), i, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mTextView.setText(mSpnStr);
        }
    }

    @BindingAdapter("imageUrl")
    public static void loadImage(final ImageView view, String url) {
        APIManager.loadUrlImage(false, url, view);
    }

    @BindingAdapter("circularImageUrl")
    public static void loadIconImage(final ImageView view, String url) {
        APIManager.loadheadIconImage(false, url, view);
    }

    @BindingAdapter("setOnRefreshDelegate")
    public static void setOnRefreshDelegate(BGARefreshLayout refreshLayout, final BGARefreshLayout.BGARefreshLayoutDelegate delegate) {
        // The wrapper forwards both callbacks to the bound delegate. When that delegate is null,
        // refreshing does nothing and loading more reports true.
        BGARefreshLayout.BGARefreshLayoutDelegate newDelegate = new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                if (delegate != null) {
                    delegate.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                }
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                if (delegate != null) {
                    return delegate.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                }
                return true;
            }
        };
        // The new wrapper is stored in the view's tag under on_refresh_listener, and the wrapper
        // stored by the previous bind, if any, is returned.
        BGARefreshLayout.BGARefreshLayoutDelegate delegateOld = ListenerUtil.trackListener(refreshLayout, newDelegate, R.id.on_refresh_listener);

        if (delegateOld != null) {
            refreshLayout.setDelegate(null);
        }

        refreshLayout.setDelegate(newDelegate);
    }

    @BindingAdapter("addOnItemClick")
    public static void addOnItemClick(RecyclerView recyclerView, RecyclerViewItemClickSupport.OnItemClickListener onItemClickListener) {
        // Both overloads are named addOnItemClick. Data binding picks one by the attribute, not by
        // the Java name.
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener(onItemClickListener);
    }

    @BindingAdapter("addOnItemLongClick")
    public static void addOnItemClick(RecyclerView recyclerView, RecyclerViewItemClickSupport.OnItemLongClickListener onItemLongClickListener) {
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(onItemLongClickListener);
    }

    @BindingAdapter("addOnViewClickListener")
    public static void addOnViewClickListener(View view, View.OnClickListener onViewClickListener) {
        view.setOnClickListener(onViewClickListener);
    }

    @BindingAdapter("addOnScrollListener")
    public static void addOnScrollListener(RecyclerView recyclerView, RecyclerView.OnScrollListener onScrollListener) {
        // A null listener leaves any listener already set in place.
        if (onScrollListener != null) {
            recyclerView.setOnScrollListener(onScrollListener);
        }
    }

    @BindingAdapter("addItemDecoration")
    public static void addItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        // Each call appends to the RecyclerView's decorations, so binding again adds one more
        // decoration.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @BindingAdapter("layout_weight")
    public static void setWeight(View view, float weight) {
        // The cast requires the view's parent to give it LinearLayout.LayoutParams; otherwise it
        // throws ClassCastException. Calling setLayoutParams again applies the changed weight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    @BindingAdapter("layout_width")
    public static void setWidth(View view, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The width is set in raw pixels, so dimension resources must already be converted.
        params.width = width;
        view.setLayoutParams(params);
    }

    @BindingAdapter("layout_height")
    public static void setHeight(View view, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
