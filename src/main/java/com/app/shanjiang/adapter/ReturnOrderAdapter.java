/*
 * Lists return orders, one row per ReturnGoodsResponce.OrdersData. getView fills in the return
 * number, the state and two price lines, passing each price string through setTextViewSpannabel
 * for mixed font sizes. updateGoodsView then rebuilds the row's single goods entry inside its
 * dynamic layout. Tapping that goods entry passes the order's return number to
 * Util.loadReturnDetailData. The order list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.model.ReturnGoodsResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 退货单列表
 */
public class ReturnOrderAdapter extends BaseAdapter {

    List<ReturnGoodsResponce.OrdersData> ordsList;
    Context context;
    LayoutInflater layoutInflater;
    ReturnOrderHolder holder;
    boolean isCommit = true;


    public ReturnOrderAdapter(Context context, List<ReturnGoodsResponce.OrdersData> ordsList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.ordsList = ordsList;
    }

    @Override
    public int getCount() {
        return this.ordsList.size();
    }

    @Override
    public ReturnGoodsResponce.OrdersData getItem(int position) {
        return this.ordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on each call and convertView is never reused; the holder is only
     * attached as the row's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.return_goods_item, null);
        ReturnOrderHolder viewHolder = new ReturnOrderHolder();
        viewHolder.dynamicLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_layout);
        viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
        viewHolder.orderNo = (TextView) convertView.findViewById(R.id.tv_orderno);
        viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);//所有优惠合计
        viewHolder.dealPrice = (TextView) convertView.findViewById(R.id.deal_price_tv);//实际支付
        final ReturnGoodsResponce.OrdersData data = getItem(position);

        viewHolder.orderNo.setText("退货单号：" + data.getReturnNo());
        viewHolder.orderState.setText(data.getState());

        // Both price lines are formatted from data.getTotalPrice() through string resources; only
        // the second is drawn in the accent colour.
        String deal_price = String.format(context.getString(R.string.return_deal_price), data.getTotalPrice());
        setTextViewSpannabel(viewHolder.dealPrice, deal_price, false);

        String pms_price = String.format(context.getString(R.string.return_allPromotionPrice), data.getTotalPrice());
        setTextViewSpannabel(viewHolder.totalPrice, pms_price, true);
        updateGoodsView(viewHolder.dynamicLayout, data);

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * 设置 优惠合计：¥-12  实际支付：¥80.00
     */
    private void setTextViewSpannabel(TextView mTxtPrice, String str, boolean color) {

        // Splits the string at the first ¥: the sign itself gets 8dip and everything after it
        // 13dip, and when color is set the range from ¥ to the end is tinted. For "实际支付：¥80.00"
        // the ¥ is at index 5, so 5..6 is small and 6..11 is large. If there is no ¥, indexOf
        // gives -1, setSpan throws, the error is logged and the text is left unchanged.
        try {
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);
            int index = str.indexOf("¥");
            ssBuilder.setSpan(new AbsoluteSizeSpan(8, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//¥ 号 设置字号

            if (color) {//优惠合计
                ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#ff4f20"));//设置颜色 从 index 位置算起 （包括¥号的位置）
                // SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end of the string inherit the
                // colour.
                ssBuilder.setSpan(fSpan, index, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
            ssBuilder.setSpan(span, index + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtPrice.setText(ssBuilder);
        } catch (Exception ex) {
            Logger.e("ReturnOrderAdapter setTextViewSpannabel Error ", ex.getMessage());
        }

    }

    /**
     * Clears the container first so each call leaves exactly one goods view, then inflates that
     * view and fills it from data.getGoods().
     */
    private void updateGoodsView(LinearLayout dynamicLayout, final ReturnGoodsResponce.OrdersData data) {//动态更新数据
        dynamicLayout.removeAllViews();
        ReturnGoodsResponce.OrdersGoods goods = data.getGoods();
        LinearLayout gs_lay = (LinearLayout) View.inflate(context, R.layout.userorder_gs_view, null);
        gs_lay.setBackgroundResource(R.drawable.divide_line);
        dynamicLayout.addView(gs_lay);

        ImageView img = (ImageView) gs_lay.findViewById(R.id.imageView1);
        TextView gs_name = (TextView) gs_lay.findViewById(R.id.goods_name_tv);
        TextView gs_price = (TextView) gs_lay.findViewById(R.id.goods_price_tv);
        View vv = gs_lay.findViewById(R.id.txt_unsale);
        // Sets the unsale marker's background alpha to 76 out of 255.
        vv.getBackground().setAlpha(128 - 52);
        gs_lay.findViewById(R.id.gs_line).setVisibility(View.GONE);

        gs_name.setText(Util.isEmpty(goods.getGoodsName()) ? "" : goods.getGoodsName());
        gs_name.invalidate();
        APIManager.loadUrlImage2(goods.getImgUrl(), img);
        // Float.valueOf throws NumberFormatException for a non-numeric price and
        // NullPointerException for null, and either one propagates out of getView.
        gs_price.setText(Util.floatTrans(Float.valueOf(goods.getPrice())) + context.getString(R.string.gs_yuan));
        ((TextView) gs_lay.findViewById(R.id.goods_num_tv)).setText(goods.getNum());
        // The size and colour labels are made visible only when their values are non-empty.
        if (!TextUtils.isEmpty(goods.getSkuSize())) {
            ((TextView) gs_lay.findViewById(R.id.goods_size_tv)).setVisibility(View.VISIBLE);
            ((TextView) gs_lay.findViewById(R.id.goods_size_tv)).setText(goods.getSkuSize());
        }

        if (!TextUtils.isEmpty(goods.getColor())) {
            ((TextView) gs_lay.findViewById(R.id.goods_color_tv)).setVisibility(View.VISIBLE);
            ((TextView) gs_lay.findViewById(R.id.goods_color_tv)).setText(goods.getColor());
        }

            gs_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.loadReturnDetailData(context,data.getReturnNo());
                }
            });
    }

    /**
     * Holds the row's views; it is set as the row tag, but each getView call builds a new one.
     */
    static class ReturnOrderHolder {

        TextView orderState;
        TextView orderNo;
        TextView totalPrice;
        TextView dealPrice;
        LinearLayout dynamicLayout;
    }

}
