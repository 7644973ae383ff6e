/*
 * Fills a goods strip whose first cell, ordinary cells and an optional trailing "more" cell use
 * three different view types. buildConvertView inflates the layout for the type and changes its
 * margins, buildHolder finds the views that layout contains, and bindViewData loads the image and
 * a two-part price into goods cells only. The "more" test on the bean decides the layout, the
 * holder fields and the binding, so all three must agree for a given position.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.HomeGoodsBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;

import java.util.List;

public class HomeGoodsAdapter extends CommonAdapter<HomeGoodsBean> {

    /**
     * A 7dp gap used as the right margin of every cell, and also the left margin of the first one.
     */
    private final int margin = Util.dip2px(null, (float) (7.0d));
    private int screenwidth = MainApp.getAppInstance().getScreenWidth();
    /**
     * Fits three and a half cells across the screen, less 10dp: on a 1080px screen where 10dp is
     * 30px, 1080 / 3.5 - 30 = 278.57, truncated to 278.
     */
    private int goodsWidth = (int) (((float) screenwidth) / 3.5f - Util.dip2px(null, (float) (10.0d)));

    public HomeGoodsAdapter(Context context, List<HomeGoodsBean> list) {
        super(context, list);
    }

    /**
     * Position 0 is type 0 regardless of its bean; after that a "more" bean is type 2 and any
     * other bean is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        HomeGoodsBean item = (HomeGoodsBean) getItem(position);
        if (item.isMore()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        int type = getItemViewType(position);
        View view = null;
        if (type == 2) {
            view = layoutInflater.inflate(R.layout.home_goods_more, null);
            final TextView moreTv = (TextView) view.findViewById(R.id.more_tv);
            // The layout params object is changed in place before the view is attached, so the new
            // margin takes effect without calling setLayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreTv.getLayoutParams();
            params.rightMargin = margin;
        } else {
            view = layoutInflater.inflate(R.layout.home_goods_item, null);
            final ImageView goodsIv = (ImageView) view.findViewById(R.id.goods_iv);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsIv.getLayoutParams();
            // Only the first cell gets a left margin as well, so with right margins on every cell
            // the gaps along the strip come out even.
            if (type == 0) {
                params.leftMargin = margin;
                params.rightMargin = margin;
            } else {
                params.rightMargin = margin;
            }
        }
        return view;
    }

    @Override
    public Object buildHolder(View view, int position) {
        HomeGoodsBean item = (HomeGoodsBean) getItem(position);
        GoodsItemViewHolder holder = new GoodsItemViewHolder();
        // A "more" cell gets only moreTv, and goods cells get the image and price views, matching
        // the layout chosen for that bean.
        if (item.isMore()) {
            holder.moreTv = (TextView) view.findViewById(R.id.more_tv);
        } else {
            holder.goodsIv = (ImageView) view.findViewById(R.id.goods_iv);
            holder.gsDiscountTv = (TextView) view.findViewById(R.id.gs_discount_tv);
        }
        return holder;
    }

    @Override
    public void bindViewData(Object holder, List<HomeGoodsBean> goodsItems, int position) {
        GoodsItemViewHolder mholder = (GoodsItemViewHolder) holder;
        HomeGoodsBean item = goodsItems.get(position);
        // "More" cells and null beans are left without binding.
        if (item != null && !item.isMore()) {
            APIManager.loadUrlImage(item.getImg320url(), mholder.goodsIv, true);
            setFlashPriceText(mholder.gsDiscountTv, item.getCrazyPrice(), item.getFlashPrice());
        }
    }

    /**
     * Builds "¥sell-market": with "59" and "99" the text is "¥59-99", the sign at index 0 is set
     * to 9dp, and "-99" from the first dash to the end is drawn in pink. A null sell price shows
     * just "¥0", and a null market price becomes "0".
     */
    private void setFlashPriceText(TextView priceTv, String flashSellPrice, String flashMarketPrice) {
        String price = "¥";
        if (flashSellPrice == null) {
            priceTv.setText(price + "0");
        } else {
            if (flashMarketPrice == null) {
                flashMarketPrice = "0";
            }
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(price);
                builder.append(flashSellPrice);
                builder.append("-");
                builder.append(flashMarketPrice);
                SpannableStringBuilder str = new SpannableStringBuilder(builder.toString());
                int temp1 = builder.indexOf(price);
                int temp2 = builder.indexOf("-");
                str.setSpan(new AbsoluteSizeSpan(9, true), 0, temp1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f449a5"));
                // SPAN_EXCLUSIVE_INCLUSIVE lets text later inserted at the end of the string take
                // on the pink colour too.
                str.setSpan(foregroundColorSpan, temp2, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                priceTv.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class GoodsItemViewHolder {
        ImageView goodsIv;
        TextView gsDiscountTv;
        TextView moreTv;
    }
}
