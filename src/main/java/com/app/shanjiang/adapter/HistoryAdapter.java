/*
 * Shows browsing-history goods as list rows, each with a name, a price with a small "¥" and an
 * image loaded from a URL. It fills three hooks from CommonAdapter: buildConvertView inflates a
 * row and sizes it by view type, buildHolder finds the row's child views once, and bindViewData
 * fills them for a position. The first row is taller and has more top padding than the rest.
 * bindViewData casts the holder it receives to the type buildHolder returns, so those two methods
 * must change together.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.HistoryInfo;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;

import java.util.List;

public class HistoryAdapter extends CommonAdapter<HistoryInfo> {

    public HistoryAdapter(Context context, List<HistoryInfo> list) {
        super(context, list);
    }

    /**
     * Row 0 is its own view type so that a recycled first row, with its larger height and padding,
     * is never reused further down the list, and the reverse.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Must cover every value getItemViewType returns, 0 and 1, because Android requires view types
     * in the range 0 to count minus one.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The "¥" is put at the start, so temp is always 0: the sign gets 8dp text and everything
     * after it is struck through, so price "99" shows a small "¥" followed by a struck-out "99".
     */
    private void setTextViewSpannabel(TextView textView, String price) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("¥");
        stringBuilder.append(price);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
        int temp = stringBuilder.indexOf("¥");
        builder.setSpan(new AbsoluteSizeSpan(8, true), 0, temp + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), temp + 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Uses the crazy price with a 12dp "¥" and no strikethrough; for "59" the text is "¥59" with
     * only index 0 resized.
     */
    private void setTextViewSpannabel(TextView textView, HistoryInfo buyInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("¥");
        stringBuilder.append(buyInfo.getCrazyPrice());
        int temp = stringBuilder.indexOf("¥");
        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder.toString());
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, temp + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        // The layoutInflater argument is not used; the row comes from View.inflate with the
        // adapter's context and no parent, so the size set below is the only layout size it has.
        View view = View.inflate(context, R.layout.history_item, null);
        // First row: 110dp high with 10dp top padding. Other rows: 103dp high with 3dp top
        // padding. Both keep 13dp left padding and no right or bottom padding.
        if (getItemViewType(position) == 0) {
            int height = Util.dip2px(null, (float) (110.0));
            int padding = Util.dip2px(null, (float) (10.0));
            int leftpadding = Util.dip2px(null, (float) (13.0));
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setPadding(leftpadding, padding, 0, 0);
            view.setLayoutParams(param);
        } else {
            int height = Util.dip2px(null, (float) (103.0));
            int padding = Util.dip2px(null, (float) (3.0));
            int leftpadding = Util.dip2px(null, (float) (13.0));
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setPadding(leftpadding, padding, 0, 0);
            view.setLayoutParams(param);
        }
        return view;
    }

    @Override
    public Object buildHolder(View parenView, int position) {
        return new HistoryItemViewHolder(parenView);
    }

    /**
     * Caches the three child views so that binding a recycled row does not search the view tree
     * again.
     */
    private class HistoryItemViewHolder {
        TextView nameTv;
        TextView priceTv;
        ImageView goodsImageIv;

        public HistoryItemViewHolder(View parentView) {
            nameTv = (TextView) parentView.findViewById(R.id.name);
            priceTv = (TextView) parentView.findViewById(R.id.price);
            goodsImageIv = (ImageView) parentView.findViewById(R.id.goods_image);
        }
    }

    @Override
    public void bindViewData(Object holder, List<HistoryInfo> historyInfos, int position) {
        HistoryItemViewHolder vh = (HistoryItemViewHolder) holder;
        // Reads the item through getItem(position) rather than from the historyInfos argument.
        HistoryInfo hi = (HistoryInfo) getItem(position);
        vh.nameTv.setText(hi.getGoodsName());
        setTextViewSpannabel(vh.priceTv, hi);
        APIManager.loadUrlImage(hi.getImgUrl(), vh.goodsImageIv);
    }
}
