/*
 * Builds rows for a user's order list and lets the user open or delete an order. getView inflates
 * a fresh row on every call, stores its child views in adapter fields and then calls setView,
 * which reads those fields, so the lookups must come before setView. orderType picks the display
 * rules: 0 shows status and, for some states, a delete icon, while 2 shows status plus a delivery
 * strip when the order has delivery data. Deleting goes through del_order, which sends a GET
 * request and removes the row only when the server reports success, showing no_layout once the
 * list is empty. The context must be an Activity because setView reads display metrics through it.
 */
package com.app.shanjiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.model.OrderListData;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommImageLoader;
import com.app.shanjiang.tool.Util;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

    Context context;
    List<OrderListData> ordsList;
    LayoutInflater layoutInflater;
    /**
     * Row views are held as fields and overwritten on each getView call, so they refer to the row
     * built most recently.
     */
    LinearLayout layout_main, layout_iv;
    ImageView item_check, item_manage, item_delete, item_right, item_good;
    TextView item_status, item_name, item_total, item_date, item_price,
            top_bg;
    int orderType;
    CommImageLoader imgLoad;
    LinearLayout no_layout;
    /**
     * Static and shared by all instances; each constructor replaces it with a new empty list, and
     * the static accessors read or swap it.
     */
    static ArrayList<Boolean> isSelected;
    int flag;
    /**
     * Set by setView from the parsed state of the order just bound; the delete listener reads it
     * at click time.
     */
    int order_state;
    TextView delivery_type,delivery_text;
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    public OrderAdapter(Context context, List<OrderListData> feedLists, LinearLayout no_layout, ImageView item_manage, int orderType) {
        this.context = context;

        layoutInflater = LayoutInflater.from(this.context);
        ordsList = feedLists;

        this.no_layout = no_layout;
        this.item_manage = item_manage;
        imgLoad = new CommImageLoader(context, 66);
        isSelected = new ArrayList<Boolean>();
        this.orderType = orderType;
    }

    @Override
    public int getCount() {
        return ordsList.size();
    }

    @Override
    public Object getItem(int position) {

        return ordsList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        // conView is ignored and a new row is inflated on every call, so the thumbnails setView
        // adds always go into an empty layout_iv.
        View view = layoutInflater.inflate(R.layout.userorder_item, null);
        layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
        layout_iv = (LinearLayout) view.findViewById(R.id.layout_iv);

        item_check = (ImageView) view.findViewById(R.id.iv_check);
        item_status = (TextView) view.findViewById(R.id.text_status);
        item_name = (TextView) view.findViewById(R.id.text_name);
        item_total = (TextView) view.findViewById(R.id.textView2);
        item_date = (TextView) view.findViewById(R.id.textView3);
        item_price = (TextView) view.findViewById(R.id.textView4);
        item_right = (ImageView) view.findViewById(R.id.img_right);
        item_delete = (ImageView) view.findViewById(R.id.img_delete);
        delivery_type = (TextView) view.findViewById(R.id.delivery_type);
        delivery_text = (TextView) view.findViewById(R.id.delivery_text);


        final OrderListData order = ordsList.get(position);
        setView(order);
        //进入列表立即查看，根据是否有物流信息优惠是否显示立即查看这一栏
        if(orderType == 2){
            // Only for orderType 2: an order with delivery data shows the strip with its name and
            // text, and a null delivery hides the strip.
            OrderListData.OrderListDelivery delivery = ordsList.get(position).getDelivery();
            if (delivery !=null){
                view.findViewById(R.id.delivery_layout).setVisibility(View.VISIBLE);
                delivery_type.setText(delivery.getDeliveryName());
                delivery_text.setText(delivery.getText());

                // The strip opens the same detail screen as the row but adds isShowScoll=true;
                // payamount is read from ordsList by position at click time rather than from
                // order.
                view.findViewById(R.id.delivery_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserOrderDetailActivity.class);
                        intent.putExtra("order_no", order.getOrderNo());
                        intent.putExtra("order_id", order.getOrderId());
                        intent.putExtra("goods_id", order.getGoodsId());
                        intent.putExtra("goods_name", "");
                        intent.putExtra("isShowScoll", true);
                        intent.putExtra("payamount", ordsList.get(position).getOrderAmount());
                        context.startActivity(intent);
                    }
                });
            }else{
                view.findViewById(R.id.delivery_layout).setVisibility(View.GONE);
            }
        }


        item_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is redrawn before the request is sent; the row itself is removed only
                // later, in del_order's callback.
                String order_no = null;
                if (ordsList.size() >= position) {
                    order_no = ordsList.get(position).getOrderNo();
                    OrderAdapter.this.notifyDataSetChanged();
                }
                del_order(order_no, position, order_state);

            }
        });
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserOrderDetailActivity.class);
                intent.putExtra("order_no", order.getOrderNo());
                intent.putExtra("order_id", order.getOrderId());
                intent.putExtra("goods_id", order.getGoodsId());
                intent.putExtra("goods_name", "");
                intent.putExtra("payamount", order.getOrderAmount());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public static ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }


    public static void setIsSelected(ArrayList<Boolean> isSelected) {
        OrderAdapter.isSelected = isSelected;
    }

    /**
     * Swaps in the caller's list reference and stores payTime before redrawing; the list is not
     * copied, so later changes by the caller appear on the next redraw.
     */
    public void notifyDataSetChanged(List<OrderListData> ordsList, int payTime) {

        this.ordsList = ordsList;
        this.payTime = payTime;
        this.notifyDataSetChanged();
    }

    int payTime;

    /**
     * 设置各个View显示的内容。
     */
    private void setView(OrderListData ordList) {
        // Shows the empty-state view and hides item_manage when the list holds no orders.
        if (ordsList.size() == 0) {
            no_layout.setVisibility(View.VISIBLE);
            item_manage.setVisibility(View.GONE);
        }
        // Assumes getAlbum() is non-null; thumbnails are sized by screen width, and only the first
        // six are added to layout_iv.
        for (int i = 0; i < ordList.getAlbum().size(); i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayMetrics dm = new DisplayMetrics();
            Activity ac = ((Activity) context);
            ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Below 1080 pixels wide, thumbnails use 38 with 3 for margin and padding; at 1080 or
            // more they use 42 with 5, each through Util.dip2px.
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
            // Uses the 120 image URL and skips loading when it is empty.
            if (!Util.isEmpty(ordList.getAlbum().get(i).getImg120url())) {
                img.setTag(ordList.getAlbum().get(i).getImg120url());
                imgLoad.DisplayImage(ordList.getAlbum().get(i).getImg120url(), null, img);
            }
            if (i < 6)
                layout_iv.addView(img);
        }
        // getOrderState must be a numeric string, or parseInt throws NumberFormatException before
        // any status text is set.
        order_state = Integer.parseInt(ordList.getOrderState());
        // Only types 0 and 2 set status, name and date; any other type leaves the row with just
        // its thumbnails.
        switch (orderType) {
            case 0:
                item_check.setVisibility(View.GONE);
                layout_main.setPadding(Util.dip2px(context, 10), 0, 0, 0);
                item_status.setVisibility(View.VISIBLE);
                if (ordList.getStateText() != null) {
                    item_status.setText("[" + ordList.getStateText().getText() + "] ");
                    // parseColor needs a form such as #RRGGBB and throws IllegalArgumentException
                    // on anything else.
                    item_status.setTextColor(Color.parseColor(ordList.getStateText().getColor()));
                }
                item_name.setText(ordList.getNum() + "件商品");
                if (!Util.isEmpty(ordList.getOrderTime())) {
                    item_date.setText(ordList.getOrderTime());
                }
                // The delete icon replaces the right arrow only when MainApp's change flag is 1
                // and the state is 2, 10, 20 or 21. For example, state 10 with change 1 shows
                // delete, while state 3, or change 0, shows the arrow.
                if (MainApp.getAppInstance().getChange() == 1 && (order_state == 2 || order_state == 10 || order_state == 20 || order_state == 21)) {

                    item_right.setVisibility(View.GONE);
                    item_delete.setVisibility(View.VISIBLE);
                } else {
                    item_right.setVisibility(View.VISIBLE);
                    item_delete.setVisibility(View.GONE);
                }
                break;
            // Same as type 0, except that item_status visibility is not forced and neither icon is
            // toggled; the delivery strip is handled in getView.
            case 2:
                item_check.setVisibility(View.GONE);
                layout_main.setPadding(Util.dip2px(context, 10), 0, 0, 0);
                if (ordList.getStateText() != null) {
                    item_status.setText("[" + ordList.getStateText().getText() + "] ");
                    item_status.setTextColor(Color.parseColor(ordList.getStateText().getColor()));

                }
                item_name.setText(ordList.getNum() + "件商品");
                if (!Util.isEmpty(ordList.getOrderTime())) {
                    item_date.setText(ordList.getOrderTime());
                }
                break;
        }
    }

    private void del_order(String order_no, final int position, int orderState) {
        // Builds the GET URL from JsonRequest.HOST, the current user id and the order number.
        String requestUrl = JsonRequest.HOST + "m=Order&a=del&user_id=" +
                (MainApp.getAppInstance().getUser_id()) + "&order_no=" + order_no;
        RequestManager.getInstance(context).get(requestUrl, new RequestListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize, int currentSpeed) {
            }

            @Override
            public void onCompleted(int statusCode, JSONObject response, String url, int currentSpeed) {
                // A null response is ignored. When result is 1 the row at position is removed. The
                // server message is shown for both success and failure, then the list redraws and
                // the empty view appears if no orders remain.
                if (null != response) {
                    try {
                        if (response.getInt("result") == 1) {
                            // position is the index captured when the row was built, so it must
                            // still point at the same order when the reply arrives.
                            ordsList.remove(position);
                        }
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();

                        OrderAdapter.this.notifyDataSetChanged();
                        if (ordsList.size() == 0) {
                            no_layout.setVisibility(View.VISIBLE);
                            item_manage.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A missing result key lands here before any removal; a missing message
                        // after a successful removal skips the redraw and the empty check.
                        e.printStackTrace();
                    }

                }

            }
        }, 0);
    }

}
