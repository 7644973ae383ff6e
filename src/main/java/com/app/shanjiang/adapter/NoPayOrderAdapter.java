/*
 * Fills rows of an unpaid-order list from OrderListData items, with CommonAdapter calling
 * buildConvertView, buildHolder and bindViewData. bindViewData hands the item and its ViewHolder
 * to setView. setView adds a thumbnail for each album entry, shows or hides the
 * waiting-for-other-payment label and writes the total text. bindViewData then attaches a row
 * click that opens one of two activities. The context must be an Activity, because setView reads
 * display metrics through it, and each new adapter replaces the static isSelected list with an
 * empty one.
 */
package com.app.shanjiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.OtherPaySuccessActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.model.OrderListData;
import com.app.shanjiang.tool.CommImageLoader;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.List;

public class NoPayOrderAdapter extends CommonAdapter<OrderListData> {

    /**
     * Static, so it is shared by every instance; the constructor replaces it with a new empty
     * list.
     */
    static ArrayList<Boolean> isSelected;
    CommImageLoader imgLoad;


    public NoPayOrderAdapter(Context context, List<OrderListData> list) {
        super(context, list);
        imgLoad = new CommImageLoader(context, 66);
        isSelected = new ArrayList<Boolean>();
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, int position) {
        View view = inflater.inflate(R.layout.userorder_nopay_item, null);
        return view;
    }

    @Override
    public Object buildHolder(View view, int position) {
        // Collects the row views that setView fills and that the row click listener is attached
        // to.
        ViewHolder holder = new ViewHolder();
        holder.layoutMain = (LinearLayout)view.findViewById(R.id.layout_main);
        holder.layoutIv = (LinearLayout)view.findViewById(R.id.layout_iv);
        holder.textName = (TextView)view.findViewById(R.id.text_name);
        holder.textWaitOtherPay = (TextView)view.findViewById(R.id.text_wait_other_pay);
        return holder;
    }

    @Override
    public void bindViewData(Object btvh, List<OrderListData> list, int position) {
        ViewHolder holder = (ViewHolder)btvh;
        // Captured as final so the click listener below opens the order bound here.
        final OrderListData data = list.get(position);
        setView(data, holder);
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proxy-paid orders ("1") open OtherPaySuccessActivity with the extra proxyPayUrl.
                // Any other value, including null or empty, opens UserOrderDetailActivity. Both
                // send the same order number, id, goods id, empty goods name and order amount. The
                // isEmpty check keeps equals off a null value.
                if (!TextUtils.isEmpty(data.getIsProxyPay()) && data.getIsProxyPay().equals("1")) {
                    Intent intent = new Intent(context, OtherPaySuccessActivity.class);
                    intent.putExtra("proxyPayUrl", data.getProxyPayUrl());
                    intent.putExtra("order_no", data.getOrderNo());
                    intent.putExtra("order_id", data.getOrderId());
                    intent.putExtra("goods_id", data.getGoodsId());
                    intent.putExtra("goods_name", "");
                    intent.putExtra("payamount", data.getOrderAmount());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, UserOrderDetailActivity.class);
                    intent.putExtra("order_no", data.getOrderNo());
                    intent.putExtra("order_id", data.getOrderId());
                    intent.putExtra("goods_id", data.getGoodsId());
                    intent.putExtra("goods_name", "");
                    intent.putExtra("payamount", data.getOrderAmount());
                    context.startActivity(intent);
                }
            }
        });
    }

    class ViewHolder {
        private LinearLayout layoutMain;
        private TextView textName;
        private LinearLayout layoutIv;
        private TextView textWaitOtherPay;
    }

    /**
     * The new list must be set through setListData before the redraw is requested, or the redraw
     * would show the old data.
     */
    public void notifyDataSetChanged(List<OrderListData> ordsList) {
        this.setListData(ordsList);
        notifyDataSetChanged();
    }


    /**
     * Does nothing when the order or its album is null, so the label and total text then keep
     * whatever the view already showed.
     */
    private void setView(OrderListData ordList, ViewHolder holder) {
        if (ordList != null && ordList.getAlbum() != null) {
            for (int i = 0; i < ordList.getAlbum().size(); i++) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                DisplayMetrics dm = new DisplayMetrics();
                Activity ac = ((Activity) context);
                ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Screens narrower than 1080 pixels get smaller thumbnails. For example, a
                // 720-pixel-wide display uses 38 for size and 3 for margin and padding, while a
                // 1080-pixel display uses 42 and 5, each passed through Util.dip2px.
                if (dm.widthPixels < 1080) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 38), Util.dip2px(context, 38));
                    params.rightMargin = Util.dip2px(context, 3);
                    img.setLayoutParams(params);
                    img.setPadding(Util.dip2px(context, 3), Util.dip2px(context, 3), Util.dip2px(context, 3), Util.dip2px(context, 3));
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 42), Util.dip2px(context, 42));
                    params.rightMargin = Util.dip2px(context, 5);
                    img.setLayoutParams(params);
                    img.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5));
                }
                img.setBackgroundResource(R.drawable.corners_bg_pic);
                // Loads the 640 image only when its URL is present; otherwise the view keeps just
                // its rounded background.
                if (!Util.isEmpty(ordList.getAlbum().get(i).getImg640url())) {
                    img.setTag(ordList.getAlbum().get(i).getImg640url());
                    imgLoad.DisplayImage(ordList.getAlbum().get(i).getImg640url(), null, img);
                }
                // Only the first six thumbnails are added to the row; an album of eight creates
                // eight views but shows indices 0 to 5.
                if (i < 6)
                    holder.layoutIv.addView(img);
            }

            if (!TextUtils.isEmpty(ordList.getIsProxyPay()) && ordList.getIsProxyPay().equals("1")) {
                holder.textWaitOtherPay.setVisibility(View.VISIBLE);
            } else {
                holder.textWaitOtherPay.setVisibility(View.GONE);
            }

            // Builds the summary from the order amount and item count, e.g. amount 99 and count 3
            // give 共99元,3件商品.
            holder.textName.setText("共" + ordList.getOrderAmount() + "元," + ordList.getNum() + "件商品");
        }
    }
}
