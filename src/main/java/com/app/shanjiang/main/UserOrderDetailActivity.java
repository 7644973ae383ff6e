/*
 * Shows one order's details. On each resume it fetches the order from the server by its number and
 * fills in the status, address, prices, goods rows, discount rows, delivery steps and contact
 * options. It then wires the buttons for paying, paying through another person, cancelling,
 * deleting, buying again, complaining, returning goods and contacting the seller. The request
 * callback in orderDetail is the hub: it sets the shared fields (order_state, payment ids, contact
 * ids and phones, goodsItems) that the click handlers read later, so those handlers rely on at
 * least one successful load. The header and delivery parts are built only on the first successful
 * response, guarded by isFirst, while the contact state, goods rows and discount rows are rebuilt
 * each time. Whether paying is still allowed lives in canPay, which the payment countdown clears
 * when time runs out.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.goods.activity.GoodsDetailActivity.KEFU_CONTACT_TYPE;
import com.app.shanjiang.model.ConsultSourceBean;
import com.app.shanjiang.model.GoodsData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.ui.Payment;
import com.app.shanjiang.util.PayTools;
import com.app.shanjiang.util.PhoneBindUtils;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ProductDetail;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Seconds in one day and in one hour; updateDeliveryInfo writes the same values as literals
     * instead of using these constants.
     */
    static final int time_day = 86400;
    static final int time_hour = 3600;
    private TextView txt_ordno, txt_orddate, txt_addressor, txt_address,
            txt_tel, txt_posttime, txt_invoice;
    private TextView tv_cancel;
    private ArrayList<DataGoods> gslist;
    /**
     * order_no comes from the launching intent and goes into every request URL, the chat title and
     * the complaint screen; payno is read from the order data.
     */
    String order_no, payno;
    /**
     * The server's paymentId as an int; updateView also copies it into MainApp.orderDetailPayType,
     * and the pay buttons read that app-wide copy rather than this field.
     */
    int payment_id;
    /**
     * Remaining payment seconds taken from payTime for an unpaid order; it feeds the countdown in
     * updatePayOrNoPay.
     */
    int time;
    private LinearLayout dynamic_layout, layout_actions;
    private ImageView infoIv, pay_way_iv;
    private Button btn_dele_order2, btn_dele_order, otherPayBtn, nowPayBtn, nowPayBtn2, button_ts, button_buy2;
    private TextView payWayTV,reminderTv;

    String reminder;
    private RelativeLayout nopay_view;
    String order_name;
    private String orderPrice;
    private RelativeLayout pay_way_rl;
    private int num;
    private WebView orderDetailWv;
    private IWXAPI api;
    private CustomDialog progressDialog;
    Payment payMent;
    String orderNoStr;
    /**
     * Set to true only in updateDelOrder and never reset, so once a deletable state has been seen
     * it stays true for this screen.
     */
    boolean canDel;
    /**
     * True when the server marks the order as buyable again; it decides whether button_buy2 shows
     * for states 20 and 21.
     */
    private boolean isShopping;
    String orderId;
    /**
     * True when the server's isComplaint value equals the string "0"; it chooses between button_ts
     * and button_ts2 for states 5 and 10.
     */
    private boolean isComplaint;
    private LinearLayout step_layout;
    private boolean isReturnApply;//是否需要申请退货
    private String returnCause;//订单不能申请退货的原因
    /**
     * Float parsed from totalPrice for the wechat payment call and the all-price line; orderPrice
     * keeps the raw string for other-pay and as the chat note fallback.
     */
    private float order_price;
    /**
     * Order state code from the server; nearly every visibility decision below branches on it, and
     * it must be set by updateView before the contact and goods code reads it.
     */
    private int order_state;
    RelativeLayout layouNopay;
    /**
     * Link passed to PayTools.otherPay; it stays null when the response has no proxyPayUrl.
     */
    private String proxyPayUrl;
    /**
     * Only whether this is non-null matters: the pay buttons do nothing until a successful load
     * has set it.
     */
    private String currentPayWay;
    private CustomDialog progressPayDialog;
    private PopupWindow popupWindow;
    /**
     * "1" allows chat for the pre-sale contact; it defaults to "0" until the server sends a value.
     */
    private String kfShow = "0";
    private GoodsData goods = null;
    private String supplierName;
    private LinearLayout contactBusinessLin, returnGoodsContactsLin;
    private TextView contactSellerTv, returnGoodsContactsTv;
    private String preSalePhone;//商家的电话
    private String afterSalePhone;//售后的电话
    /**
     * Chat routing ids: the plain ones are for the seller contact (type "0") and the r-prefixed
     * ones for the returns contact (type "1"); zero means none was sent.
     */
    private long groupId = 0;
    private long rGroupId = 0;
    private long rStaffId = 0;
    private long staffId = 0;
    private String shopId;
    private String kfIcon;
    /**
     * Flat copy of every item object across all goods groups, rebuilt on each load; buyAgain walks
     * it.
     */
    private JSONArray goodsItems;
    private Dialog errorDialog;
    String fromPage;
    private LinearLayout contactMainLin;
    private String productDes;
    private TextView goodsInfoTv;
    /**
     * "1" allows chat for the returns contact, mirroring kfShow for the seller contact.
     */
    private String returnShow = "0";
    /**
     * Read from the intent extra "isShowScoll"; when true, the delivery steps stay expanded and
     * the page scrolls to them.
     */
    boolean isShowScroll;

    @Override
    protected void clearData() {
        gslist = null;
        progressDialog = null;
        payMent = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        fromPage = getIntent().getStringExtra("fromPage");

        setContentView(R.layout.userorder_detail_view);
        // initview must run first because initListener attaches listeners to the fields it
        // assigns; the other order would throw a NullPointerException.
        initview();
        initListener();

        findViewById(R.id.btn_back).setOnClickListener(this);
        // Reading order_no here is early enough, since the first request is only sent from
        // onResume, which follows onCreate.
        order_no = getIntent().getStringExtra("order_no");
        isShowScroll = getIntent().getBooleanExtra("isShowScoll",false);

        // api is used only to check, before payment id 3, whether the wechat app is installed and
        // supported.
        api = WXAPIFactory.createWXAPI(UserOrderDetailActivity.this, "YOUR_WECHAT_APP_ID");
        // setLayerType exists only from API 11, hence the version check; the line view inside the
        // delivery section is then drawn with a software layer.
        if (Build.VERSION.SDK_INT >= 11)
            findViewById(R.id.us_delivery).findViewById(R.id.line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    //立即付款

    public void validateCoin(int payment) {
        // Maps the payment id to a PayTools call: 1 goes to the client pay, 3 to weixinPay with
        // the order name and float price, and 2 to the web pay; any other id does nothing. The
        // blocking progressDialog is passed only to the first two.
        if (payment == 1) {
            PayTools.alipayClientPay(this, order_no, progressDialog, getString(R.string.wait_pay_list), payment);

        } else if (payment == 3) {
            PayTools.weixinPay(this, progressDialog, order_no, order_name, order_price, getString(R.string.wait_pay_list), payment);
        } else if (payment == 2) {
            PayTools.alipayWebPay(this, order_no, getString(R.string.wait_pay_list), payment);
        }
    }



    @Override
    protected void onResume() {
        // The pay progress dialog opened by the other-pay flow is closed, and the order is fetched
        // again every time the screen returns. Returning from a payment app or a return request
        // therefore shows the fresh state.
        super.onResume();
        closeDialog();
        orderDetail();
    }

    private void initListener() {
        // button_buy2 gets its listener through a fresh lookup; the button_buy2 field from
        // initview points at the same view.
        findViewById(R.id.button_buy2).setOnClickListener(this);

        btn_dele_order2.setOnClickListener(this);
        btn_dele_order.setOnClickListener(this);
        button_ts.setOnClickListener(this);
        otherPayBtn.setOnClickListener(this);
        nowPayBtn.setOnClickListener(this);
        nowPayBtn2.setOnClickListener(this);
        contactBusinessLin.setOnClickListener(this);
        returnGoodsContactsLin.setOnClickListener(this);

    }

    private void initview() {
        pay_way_rl = (RelativeLayout) findViewById(R.id.pay_way_rl);
        pay_way_iv = (ImageView) findViewById(R.id.pay_way_iv);
        infoIv = (ImageView) findViewById(R.id.info_iv);
        nopay_view = (RelativeLayout) findViewById(R.id.nopay_view);
        btn_dele_order2 = (Button) findViewById(R.id.btn_dele_order2);
        btn_dele_order = (Button) findViewById(R.id.btn_dele_order);
        button_buy2 = (Button) findViewById(R.id.button_buy2);
        button_ts = (Button) findViewById(R.id.button_ts);
        otherPayBtn = (Button) findViewById(R.id.btn_other_pay);
        nowPayBtn = (Button) findViewById(R.id.button_now_pay);
        nowPayBtn2 = (Button) findViewById(R.id.button2);

        payWayTV = (TextView) findViewById(R.id.pay_way_tv);
        txt_ordno = (TextView) findViewById(R.id.info_order_number_tv);

        txt_orddate = (TextView) findViewById(R.id.info_time_tv);
        txt_addressor = (TextView) findViewById(R.id.user_tv);
        reminderTv = (TextView) findViewById(R.id.reminder_tv);
        txt_address = (TextView) findViewById(R.id.info_address_tv);
        txt_tel = (TextView) findViewById(R.id.mobile_tv);
        txt_posttime = (TextView) findViewById(R.id.post_time_tv);
        contactSellerTv = (TextView) findViewById(R.id.contact_seller_tv);
        goodsInfoTv = (TextView) findViewById(R.id.goods_info);
        txt_invoice = (TextView) findViewById(R.id.tv_invoice);

        dynamic_layout = (LinearLayout) findViewById(R.id.dynamic_layout);
        layout_actions = (LinearLayout) findViewById(R.id.layout_actions);
        orderDetailWv = (WebView) findViewById(R.id.order_detail_wv);
        layouNopay = (RelativeLayout) findViewById(R.id.layout_pay_view);
        contactBusinessLin = (LinearLayout) findViewById(R.id.contact_seller_lin);
        returnGoodsContactsLin = (LinearLayout) findViewById(R.id.return_goods_contacts_lin);
        contactMainLin = (LinearLayout) findViewById(R.id.contact_main_lin);
        returnGoodsContactsTv = (TextView) findViewById(R.id.return_goods_contacts);

        goodsview();
        // Created non-cancellable because validateCoin hands it to the pay calls that show it
        // while a payment starts.
        progressDialog = CustomDialog.createDialog(this);
        progressDialog.setCancelable(false);
    }

    private void goodsview() {
        gslist = new ArrayList<>();
    }

    private void orderDetail() {

        // GET for the order detail. Only result == 1 fills the page, and any exception in the
        // callback, including a missing required key, is printed and leaves the page partly
        // filled.
        RequestManager.getInstance(this).get(APIManager.HTTPS + "m=Safe&a=orderGoodsDetail&order_no=" + order_no, null, new RequestListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int bytesLoaded, int totalBytes, int percent) {

            }

            @Override
            public void onCompleted(int HttpStatusCode, JSONObject response, String orgRaw, int status) {
                try {
                    // The spinner is hidden before the result is checked, so a failed load leaves
                    // neither spinner nor content visible.
                    findViewById(R.id.progressBar1).setVisibility(View.GONE);

                    if (response.getInt("result") == 1) {
                        // toString() before the comparison makes both a number 1 and a string "1"
                        // count as true.
                        if (!response.isNull("isShopping"))
                            isShopping = response.get("isShopping").toString().equals("1");
                        // The raw value is compared with the String "0", so this is true only when
                        // the server sends the flag as a string.
                        if (!response.isNull("isComplaint"))
                            isComplaint = response.get("isComplaint").equals("0");
                        final JSONObject json_data = response.getJSONObject("data");
                        // 获取当前支付方式
                        currentPayWay = json_data.getString("paymentId");
                        findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
                        if (!json_data.isNull("proxyPayUrl"))
                            proxyPayUrl = json_data.getString("proxyPayUrl");
                        orderId = json_data.getString("orderId");
                        // Header, delivery and description are built once. updateDeliveryInfo
                        // appends step views without removing old ones, so running it on every
                        // resume would repeat the steps.
                        if (isFirst) {
                            isFirst = false;
                            updateView(json_data);
                            updateDeliveryInfo(json_data);
                            productDes = getProductDes(json_data);
                        }

                        // This runs after updateView because it reads order_state, which
                        // updateView sets on the first response.
                        updataContactStatus(json_data, response);

                        // Goods rows depend on order_state as well, because initGoodsItem uses it
                        // to decide whether the review and return controls show.
                        updateGoodsItem(json_data.getJSONArray("goods"), UserOrderDetailActivity.this);
                        updateActionsItem(json_data, UserOrderDetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, false, 0);

    }

    private void setTextViewSpannabel(TextView paramTextView, String content, boolean mainPrice) {
        // Styles a price string that must contain "¥". The sign gets 8dip. For a main price such
        // as "¥128.50", "128" at indexes 1 to 3 gets 13dip, the "." keeps its default size, "50"
        // gets 10dip, and everything from "¥" on is red. Without a dot, or when not a main price,
        // everything after "¥" is 13dip. Without "¥", indexOf gives -1 and setSpan throws, which
        // both callers catch and log.
        AbsoluteSizeSpan span_11sp = new AbsoluteSizeSpan(8, true);
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(
                content);
        int i = content.indexOf("¥");
        localSpannableStringBuilder.setSpan(span_11sp, i, i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mainPrice) {
            int j;
            // Only the first "." splits the large and small parts.
            if (content.contains(".")) {
                j = content.indexOf(".");
                AbsoluteSizeSpan localAbsoluteSizeSpan_Big = new AbsoluteSizeSpan(13, true);
                localSpannableStringBuilder.setSpan(localAbsoluteSizeSpan_Big, i + 1, j,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan localAbsoluteSizeSpan_small = new AbsoluteSizeSpan(10, true);
                localSpannableStringBuilder.setSpan(localAbsoluteSizeSpan_small, j + 1, content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                AbsoluteSizeSpan localAbsoluteSizeSpan_Big = new AbsoluteSizeSpan(13, true);
                localSpannableStringBuilder.setSpan(localAbsoluteSizeSpan_Big, i + 1, content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            // EXCLUSIVE_INCLUSIVE extends the red colour to any text later inserted at the end.
            localSpannableStringBuilder.setSpan(localForegroundColorSpan,
                    i, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            AbsoluteSizeSpan localAbsoluteSizeSpan_Big = new AbsoluteSizeSpan(13, true);
            localSpannableStringBuilder.setSpan(localAbsoluteSizeSpan_Big, i + 1, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        paramTextView.setText(localSpannableStringBuilder);
    }

    @SuppressLint("NewApi")
    void updateView(JSONObject json_data) throws Exception {

        // Each getInt or getString on a required key throws when the key is absent, aborting the
        // rest of the header through the caller's catch.
        order_state = json_data.getInt("orderState");
        orderNoStr = json_data.getString("orderNo");
        if(!json_data.isNull("reminder"))
            reminder = json_data.getString("reminder");
        order_name = json_data.getString("orderName");

        num = json_data.getInt("num");

        orderPrice = json_data.getString("totalPrice");
        // Float.valueOf throws NumberFormatException for a non-numeric totalPrice, which aborts
        // the header in the same way.
        order_price = Float.valueOf(json_data.getString("totalPrice"));

        payment_id = json_data.getInt("paymentId");
        // The pay buttons in onClick read this app-wide value, so it must be stored before they
        // can be used.
        MainApp.getAppInstance().orderDetailPayType = payment_id;
        payno = json_data.getString("payno");
        txt_ordno.setText("订单编号：" + json_data.getString("orderNo"));
        txt_orddate.setText("下单时间：" + Util.getFullDataTime(json_data.getString("orderTime")));
        reminderTv.setText(reminder);
        // The reminder line is hidden whenever the text is null or empty.
        reminderTv.setVisibility(Util.isEmpty(reminder)?View.GONE:View.VISIBLE);
        ((TextView) findViewById(R.id.detail_num)).setText(num + "件商品," + "共 ");
        TextView package4 = (TextView) findViewById(R.id.textView_all);
        String fomatterPrice;


        // The formatted money string goes through setTextViewSpannabel; an error there is only
        // logged, so the address and status below still get filled.
        fomatterPrice = String.format(getResources().getString(R.string.money), json_data.getString("totalPrice"));
        try {
            setTextViewSpannabel(package4, fomatterPrice, true);
        } catch (Exception e) {
            Logger.i("orderDetail updateView setPrice Error " + e);
        }
        txt_addressor.setText("收货人：" + json_data.getString("consignee"));
        txt_address.setText(json_data.getString("address"));
        txt_tel.setText(json_data.getString("mobile"));
        txt_address.setText(json_data.getString("address"));

        //商品支付相关
        String bestTime = "";
        // An empty bestTime leaves the delivery-time text blank.
        if (!Util.isEmpty(json_data.getString("bestTime")))
            bestTime = json_data.getString("bestTime");

        txt_posttime.setText(bestTime);

        // isInvoice == 1 shows the invoice title; any other value shows the bill_type_null text,
        // which is also the fallback for an empty remark.
        if (json_data.getInt("isInvoice") == 1)
            txt_invoice.setText(json_data.getString("invoiceTitle"));
        else
            txt_invoice.setText(getString(R.string.bill_type_null));
        String remark = json_data.getString("remark");
        if (!Util.isEmpty(remark))
            ((TextView) findViewById(R.id.tv_mark)).setText(remark);
        else
            ((TextView) findViewById(R.id.tv_mark)).setText(getString(R.string.bill_type_null));


        ((TextView) findViewById(R.id.text_status)).setText(json_data.getJSONObject("stateText").getString("text"));


        // updatePayOrNoPay, and updateDelOrder if called, both use tv_cancel, so it must be looked
        // up before either runs.
        tv_cancel = (TextView) findViewById(R.id.tit_cancel);

        updatePayOrNoPay(json_data);


    }

    void showCancelDialog() {
        // Asks for confirmation before cancelling. The dialog cannot be dismissed by back or
        // outside taps, only by its two buttons.
        final Dialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txt_content))
                .setText(getString(R.string.cancel_order));
        dialog.show();
        dialog.findViewById(R.id.btn_sure).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Sends the cancel request with the app's user id and this order number.
                        // The message toast and the dismiss happen for any result, but are skipped
                        // when parsing throws, because the catch is empty.
                        RequestManager.getInstance(UserOrderDetailActivity.this).get(JsonRequest.HOST + "m=Order&a=cancel&user_id=" + MainApp.getAppInstance().getUser_id()
                                + "&order_no=" + order_no, new RequestListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int bytesLoaded, int totalBytes,
                                                   int percent) {
                            }

                            @Override
                            public void onCompleted(int HttpStatusCode,
                                                    JSONObject response, String orgRaw, int status) {
                                try {
                                    if (response.getInt("result") == 1) {
                                        // On success the app-wide fresh flag is set before this
                                        // screen finishes.
                                        MainApp.getAppInstance().setIsfresh(true);
                                        finish();
                                        // The second-to-last entry of the app's activity list is
                                        // finished too, but only when it is an
                                        // OtherPaySuccessActivity.
                                        List<Activity> activityList = MainApp.getAppInstance().allActivitys;
                                        if (activityList != null) {
                                            Activity activity = activityList.get(activityList.size() - 2);
                                            if (activity instanceof OtherPaySuccessActivity) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                    Toast.makeText(UserOrderDetailActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();

                                } catch (Exception e) {
                                }
                            }
                        }, 0);
                    }
                });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(

                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
    }

    void showDelDialog() {
        // Same confirm-then-request pattern as showCancelDialog, but it sends a=del and does not
        // touch other activities.
        final Dialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txt_content))
                .setText(getString(R.string.delete_order));
        dialog.show();
        dialog.findViewById(R.id.btn_sure).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        RequestManager.getInstance(UserOrderDetailActivity.this).get(JsonRequest.HOST + "m=Order&a=del&user_id=" + MainApp.getAppInstance().getUser_id()
                                + "&order_no=" + order_no, new RequestListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int bytesLoaded, int totalBytes,
                                                   int percent) {
                            }

                            @Override
                            public void onCompleted(int HttpStatusCode,
                                                    JSONObject response, String orgRaw, int status) {
                                try {
                                    if (response.getInt("result") == 1) {
                                        MainApp.getAppInstance().setIsfresh(true);
                                        finish();
                                    }
                                    Toast.makeText(UserOrderDetailActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }, 0);
                    }
                });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }

    void updateDelOrder() {

        // 以下状态的订单可以删除
        switch (order_state) {
            // States 10, 2, 21 and 20 allow deleting. Other states fall through without changing
            // canDel.
            case 10:
            case 2:
            case 21:
            case 20:
                canDel = true;
                break;
        }
        // When deletion is allowed, the cancel label is reused as a delete link that opens the
        // delete confirmation.
        if (canDel) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(getString(R.string.delete));
            tv_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showDelDialog();
                }
            });
        }
    }

    void updatePayOrNoPay(JSONObject json_data)
            throws Exception {
        // Re-reads isShopping from the order data, overriding the top-level value when present;
        // here, unlike orderDetail, only a String "1" counts as true.
        if (!json_data.isNull("isShopping"))
            isShopping = json_data.get("isShopping").equals("1");
        if (!json_data.isNull("isComplaint"))
            isComplaint = json_data.get("isComplaint").equals("0");
        // State 0 is the only state handled as unpaid: it gets the cancel link, the payment view
        // and the countdown. Every other state takes the else branch.
        if (order_state == 0) {
            infoIv.setBackgroundResource(R.drawable.icon_daizhifu);
            tv_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showCancelDialog();
                }
            });


            findViewById(R.id.pay_view).setVisibility(View.VISIBLE);
            findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);

            //待付款订单时间倒计时
            time = json_data.getInt("payTime");

            final TextView pay_time = (TextView) findViewById(R.id.pay_time);
            // A positive time starts the app-wide countdown, which writes into pay_time and calls
            // timeEnd when it ends; zero or a negative value calls timeEnd at once and disables
            // paying.
            if (time > 0) {
                MainApp.getAppInstance().refreshLimitedPayTime(time, pay_time, new MainApp.RefreshViewTimeCallBack() {
                    @Override
                    public void callback() {
                        timeEnd(pay_time);
                    }
                });
            } else {
                timeEnd(pay_time);

            }


            pay_way_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    MainApp.getAppInstance().showPayDialog(UserOrderDetailActivity.this, payWayTV);
                }
            });
            // The pay-way row starts non-clickable with its arrow hidden and becomes choosable
            // only when isProxyPay is present. Without that key, the pay method text is shown but
            // cannot be changed.
            pay_way_rl.setClickable(false);
            pay_way_iv.setVisibility(View.GONE);
            // isProxyPay "0" reveals ll_my_pay and any other value reveals ll_pay; both then
            // enable choosing the pay method.
            if (!json_data.isNull("isProxyPay")) {
                if (json_data.getString("isProxyPay").equals("0")) {
                    findViewById(R.id.ll_my_pay).setVisibility(View.VISIBLE);
                    pay_way_rl.setClickable(true);
                    pay_way_iv.setVisibility(View.VISIBLE);
                    MainApp.getAppInstance().setLayoutPayText(payWayTV, payment_id, true);
                } else {
                    findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
                    MainApp.getAppInstance().setLayoutPayText(payWayTV, payment_id, true);
                    pay_way_rl.setClickable(true);
                    pay_way_iv.setVisibility(View.VISIBLE);
                }

            } else {
                MainApp.getAppInstance().setLayoutPayText(payWayTV, payment_id, true);

            }
        } else {
            // Any other state hides the cancel link and the arrow and first hides the bottom bar;
            // the checks below show the bar again for states 5, 10, 2, 20 and 21.
            tv_cancel.setVisibility(View.GONE);
            pay_way_iv.setVisibility(View.GONE);
            findViewById(R.id.to_bottom).setVisibility(View.GONE);

            MainApp.getAppInstance().setLayoutPayText(payWayTV, payment_id, true);

            // States 5 and 10 get a complaint button: button_ts when isComplaint is true,
            // button_ts2 otherwise.
            if (order_state == 5 || order_state == 10) {
                findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
                if (isComplaint) {
                    button_ts.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.button_ts2).setVisibility(View.VISIBLE);
                }
            }
            // State 1 only changes the icon. State 5 also shows nopay_view. States 2, 10, 20 and
            // 21 show the delete button, and 20 and 21 add buy-again when isShopping is true. Any
            // other code keeps the layout defaults.
            switch (order_state) {
                case 1:
                    infoIv.setBackgroundResource(R.drawable.icon_daifahuo);
                    break;
                case 5:
                    infoIv.setBackgroundResource(R.drawable.icon_daishouhuo);
                    findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
                    nopay_view.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
                    nopay_view.setVisibility(View.VISIBLE);
                    btn_dele_order2.setVisibility(View.VISIBLE);

                    break;

                case 10:
                    findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
                    nopay_view.setVisibility(View.VISIBLE);
                    btn_dele_order2.setVisibility(View.VISIBLE);
                    break;
                case 21:
                case 20:
                    findViewById(R.id.to_bottom).setVisibility(View.VISIBLE);
                    nopay_view.setVisibility(View.VISIBLE);
                    btn_dele_order2.setVisibility(View.VISIBLE);
                    button_buy2.setVisibility(isShopping ? View.VISIBLE : View.GONE);
                    break;


            }
        }

    }

    void timeEnd(TextView pay_time) {
        // Once false, canPay blocks the now-pay and other-pay branches in onClick. Nothing in this
        // class sets it back to true.
        canPay = false;
        pay_time.setText(getString(R.string.alr_finish));
        otherPayBtn.setBackgroundResource(R.drawable.btn_not_comit_now);
        nowPayBtn.setBackgroundResource(R.drawable.btn_not_comit_other);
        nowPayBtn2.setBackgroundResource(R.drawable.btn_not_comit_other);
        // Clears the app-wide unpaid flag and notifies the order-list size listeners.
        MainApp.getAppInstance().hasNoPay = false;
        MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
    }

    void updateGoodsItem(JSONArray array,final Context context)
            throws Exception {


            // Rows and the flat item list are cleared before rebuilding, so each reload on resume
            // replaces the goods instead of adding to them.
            dynamic_layout.removeAllViews();

            gslist.clear();
            goodsItems = new JSONArray();
            // The goods array holds groups, and each group's "item" array holds the actual items;
            // both loops run over all of them.
            for (int j = 0; j < array.length(); j++) {
                JSONObject json_obj = array.getJSONObject(j);
                final JSONArray gsItems = json_obj.getJSONArray("item");
                for (int i = 0; i < gsItems.length(); i++) {
                    final JSONObject json_items = gsItems.getJSONObject(i);
                    goodsItems.put(json_items);
                    //===添加dynamic_layout中的内容
                    LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.userorder_gs_view, null);
                    layout.setId(i);
                    // Row ids are the index within the group, so they repeat across groups. The
                    // divider is then hidden for the last item of each group, which also covers a
                    // group of one.
                    dynamic_layout.addView(layout);
                    // 只有一个商品或最后一个商品时不显示分隔线
                    if (gsItems.length() == 1 || i == gsItems.length() - 1)
                        layout.findViewById(R.id.gs_line).setVisibility(View.GONE);

                    ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
                    TextView unsaleTv = (TextView) layout.findViewById(R.id.txt_unsale);
                    TextView goodsName = (TextView) layout.findViewById(R.id.goods_name_tv);
                    TextView returnReminderTv = (TextView) layout.findViewById(R.id.goods_return_reminder_tv);
                    TextView textView_price = (TextView) layout.findViewById(R.id.goods_price_tv);
                    // Alpha 76 out of 255 draws the unsale label's background at about 30%
                    // opacity.
                    layout.findViewById(R.id.txt_unsale).getBackground().setAlpha(76);
                    // getString throws when goodsName is absent; an empty name leaves the text as
                    // "".
                    String name = "";
                    if (!Util.isEmpty(json_items.getString("goodsName")))
                        name = json_items.getString("goodsName");
                    // Without a returnReminder key, the reminder keeps the visibility set in the
                    // row layout.
                    if(!json_items.isNull("returnReminder")) {
                        if (!Util.isEmpty(json_items.getString("returnReminder"))) {
                            returnReminderTv.setText(json_items.getString("returnReminder"));
                            returnReminderTv.setVisibility(View.VISIBLE);

                        } else {
                            returnReminderTv.setVisibility(View.GONE);
                        }
                    }
                    if (json_items.getInt("isSale") == 0) {
                        unsaleTv.setVisibility(View.VISIBLE);
                    } else {
                        unsaleTv.setVisibility(View.GONE);
                    }
                    goodsName.setText(name);
                    goodsName.invalidate();
                    try {
                        // Item prices use the non-main style: "¥" at 8dip and the rest at 13dip,
                        // not red.
                        setTextViewSpannabel(textView_price, "¥" + Util.floatTrans((float) json_items.getDouble("crazyPrice")), false);
                    } catch (Exception e) {
                        Logger.i("orderDetail setPrice Error " + e);
                    }

                    APIManager.loadUrlImage2(json_items.getString("imgUrl"), imageView1);
                    if (!json_items.isNull("num"))
                        ((TextView) layout.findViewById(R.id.goods_num_tv)).setText(json_items.getString("num"));
                    if (!json_items.isNull("color"))
                        ((TextView) layout.findViewById(R.id.goods_color_tv)).setText(json_items.getString("color"));
                    if (!json_items.isNull("skuSize"))
                        ((TextView) layout.findViewById(R.id.goods_size_tv)).setText(json_items.getString("skuSize"));
                    // The first item of each group overwrites goods, so after the loops it holds
                    // the first item of the last group; getProductDetail takes its picture from
                    // it.
                    if (i == 0) {
                        goods = new GoodsData();
                        goods.setGoodsName(json_items.getString("goodsName"));
                        goods.setImg640url(json_items.getString("imgUrl"));
                    }

                    layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Only a sellable item (isSale == 1) opens the goods detail; tapping
                            // an unsellable row does nothing.
                            if(json_items.getInt("isSale")==1) {
                                Intent intent = new Intent(context, GoodsDetailActivity.class);
                                MainApp.getAppInstance().setTmpDataGoods(null);
                                intent.putExtra("fromPage", "订单详情页");
                                intent.putExtra("GoodsDetailActivity_gsId", json_items.getString("goodsId"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        }catch (JSONException e){

                        }
                    }
                });

                    initGoodsItem(layout, json_items);
                }
                // This runs once per goods group, with the same total price and count each time.
                MainApp.getAppInstance().setAllPrice((TextView) findViewById(R.id.all_price), order_price, num);
            }


    }

    private void initGoodsItem(LinearLayout layout, JSONObject json_items) throws Exception {
        RelativeLayout show_return_rl = (RelativeLayout) layout.findViewById(R.id.show_return_rl);
        Button show = (Button) layout.findViewById(R.id.tv_show);
        Button show_success = (Button) layout.findViewById(R.id.tv_show_success);
        Button return_ = (Button) layout.findViewById(R.id.tv_return);
        Button return_detail = (Button) layout.findViewById(R.id.tv_return_detail);

        // States 10, 5 and 7 show the review area. isBask "1" shows the finished label; otherwise
        // the review button opens ReleaseSingleActivity.
        if (order_state == 10 || order_state == 5 || order_state == 7) {
            show_return_rl.setVisibility(View.VISIBLE);

            if (json_items.getString("isBask").equals("1")) {
                show_success.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            } else {
                show_success.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
                show.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If goodsId is not an integer, parseInt throws and the empty catch skips
                        // the remaining extras, but the activity is still started.
                        Intent intent2 = new Intent(UserOrderDetailActivity.this, ReleaseSingleActivity.class);
                        try {
                            intent2.putExtra("gsId", Integer.parseInt(json_items.getString("goodsId")));
                            intent2.putExtra("specId", json_items.getString("specId"));
                            intent2.putExtra("orderNo", order_no);
                            intent2.putExtra("isBask", 1);//1代表发表晒单
                        } catch (Exception e) {
                        }

                        startActivity(intent2);
                    }
                });
            }
        }

                /*退货*/
        if (!json_items.isNull("showReturn") && json_items.getString("showReturn").equals("1")) {
            // Only items with showReturn "1" get return controls. returnStatus "0" offers a return
            // request, while "1" and "2" show a details button with different labels.
            show_return_rl.setVisibility(View.VISIBLE);
            String status = json_items.getString("returnStatus");
            if (status.equals("0")) {

                return_.setVisibility(View.VISIBLE);
                return_.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // apply and cause are read at click time into shared fields. When an
                            // item lacks them, the values left by a previously clicked item are
                            // used.
                            if (!json_items.isNull("apply"))
                                isReturnApply = json_items.get("apply").toString().equals("1");
                            if (!json_items.isNull("cause"))
                                returnCause = json_items.getString("cause");
                            // A permitted return opens AskForReturnActivity with this item's
                            // prices and quantity. Otherwise the server's reason appears in an
                            // HTML dialog.
                            if (isReturnApply) {
                                Intent intent3 = new Intent(UserOrderDetailActivity.this, AskForReturnActivity.class);
                                intent3.putExtra("goodsId", json_items.getString("goodsId"));
                                intent3.putExtra("specId", json_items.getString("specId"));
                                intent3.putExtra("returnPrice", json_items.getString("returnPrice"));
                                intent3.putExtra("returnTotalPrice", json_items.getString("returnTotalPrice"));
                                intent3.putExtra("returnNum", json_items.getString("goodsNum"));
                                intent3.putExtra("orderNo", orderNoStr);

                                startActivity(intent3);
                            } else {
                                showUploadDialog(returnCause);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (status.equals("1")) {
                return_detail.setText("退货详情");
                return_detail.setVisibility(View.VISIBLE);
                show_return_rl.setVisibility(View.VISIBLE);

            } else if (status.equals("2")) {
                return_detail.setText("已退货");
                return_detail.setVisibility(View.VISIBLE);
                show_return_rl.setVisibility(View.VISIBLE);

            }
            // The details listener is set for every status, but the button is visible only for
            // statuses "1" and "2".
            return_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Util.loadReturnDetailData(UserOrderDetailActivity.this, json_items.getString("returnNo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    void updateActionsItem(JSONObject json_data, Context context)
            throws Exception {
        // cutPrice is required; getJSONArray throws without it, and the previous discount rows
        // stay because removeAllViews has not run yet.
        JSONArray ja_action = json_data.getJSONArray("cutPrice");

        layout_actions.removeAllViews();

        // The widest price string, counting all discount prices and goodsPrice, decides a common
        // minimum width so the amounts line up in one column.
        int maxPriceLength = 0;

        for (int j = 0; j < ja_action.length(); j++) {
            JSONObject json_obj = ja_action.getJSONObject(j);
            String priceStr=json_obj.getString("price");
            if(priceStr.length()>maxPriceLength)
                maxPriceLength = priceStr.length();
        }

        String goodsPrice=json_data.getString("goodsPrice");
        maxPriceLength = goodsPrice.length()>maxPriceLength?goodsPrice.length():maxPriceLength;

        // Each character gets 7dp. For example, "5.00", "12.00" and a goodsPrice of "128.00" give
        // a length of 6, so every amount is at least 42dp wide.
        int padr = Util.dip2px(context,7)*(maxPriceLength) ;


        TextView tv_money = (TextView) findViewById(R.id.textView_total);
        tv_money.setText(goodsPrice);
        tv_money.setMinWidth(padr);


        // One row per discount entry, showing "name:" and the price at the shared minimum width.
        for (int j = 0; j < ja_action.length(); j++) {
            JSONObject json_obj = ja_action.getJSONObject(j);
            LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.userorder_at_view, null);
            layout.setId(j);
            TextView tv_money2 = (TextView) layout
                    .findViewById(R.id.textView_name);
            TextView tv_money3 = (TextView) layout.findViewById(R.id.textView_total);
            tv_money2.setText(json_obj.getString("name").concat(":"));
            tv_money3.setText(json_obj.getString("price"));
            tv_money3.setMinWidth(padr);

            layout_actions.addView(layout);
        }
    }

    //物流信息
	void updateDeliveryInfo(JSONObject json_data) {

        try {
            // With neither step nor deliveryName, the delivery section stays hidden.
            if (json_data.isNull("step") && json_data.isNull("deliveryName")) {
                return;
            } else {
                final View view = findViewById(R.id.us_delivery);
                view.setVisibility(View.VISIBLE);
                // With a delivery name but no steps, a no-tracking placeholder replaces the detail
                // toggle and the step list.
                if (json_data.isNull("step") && !json_data.isNull("deliveryName")) {
                    ((LinearLayout) view.findViewById(R.id.ll_no_wuliu)).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.btn_dev_detail)).setVisibility(View.GONE);
                    ((LinearLayout) view.findViewById(R.id.layout_step)).setVisibility(View.GONE);
                    view.findViewById(R.id.line_no_wuliu).setVisibility(View.VISIBLE);
                }
                if (!json_data.isNull("step") && !json_data.isNull("deliveryName")) {
                    ((LinearLayout) view.findViewById(R.id.ll_no_wuliu)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.btn_dev_detail)).setVisibility(View.VISIBLE);
                    ((LinearLayout) view.findViewById(R.id.layout_step)).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.line_no_wuliu).setVisibility(View.GONE);
                    step_layout = (LinearLayout) view
                            .findViewById(R.id.layout_step);

                    TextView time = (TextView) view.findViewById(R.id.tv_time_tit);
                    final TextView detail = (TextView) view.findViewById(R.id.btn_dev_detail);
                    // Seconds since deliveryTime split into whole days and hours. For example,
                    // 90000 s gives 1 day and 1 hour, and 86500 s gives 1 day and 0 hours, shown
                    // as 1 hour.
                    final int time2 = (int) (System.currentTimeMillis() / 1000) - json_data.getInt("deliveryTime");
                    int day = time2 / 86400;
                    int hour = (int) ((time2 % 86400) / 3600);
                    StringBuffer buffer = new StringBuffer(getString(R.string.alr_deliver_time));
                    if (day > 0) {
                        buffer.append(day + getString(R.string.day));
                    }
                    // The hour count is never shown as zero, so a parcel sent minutes ago reads as
                    // 1 hour.
                    if (hour == 0) {
                        hour = 1;
                    }
                    buffer.append(hour + getString(R.string.hour));
                    time.setText(buffer.toString());

                    JSONArray array = json_data.getJSONArray("step");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json_obj = array.getJSONObject(i);
                        View step = View.inflate(UserOrderDetailActivity.this, R.layout.userorder_step, null);
                        // Every step after the first gets the plain point image; the first keeps
                        // the layout's own image.
                        if (i > 0) {
                            ((ImageView) step.findViewById(R.id.img_mid))
                                    .setImageResource(R.drawable.detl_wl_point);
                        }
                        TextView tv_time = (TextView) step.findViewById(R.id.tv_time);
                        TextView tv_name = (TextView) step.findViewById(R.id.tv_name);
                        // The first step is drawn in the highlight colour with its top connector
                        // hidden, and the last has its bottom connector hidden.
                        if (i == 0) {
                            tv_time.setTextColor(Color.parseColor("#ef485a"));
                            tv_name.setTextColor(Color.parseColor("#ef485a"));
                            step.findViewById(R.id.img_top).setVisibility(View.INVISIBLE);
                        }
                        if (i == array.length() - 1) {
                            step.findViewById(R.id.img_bottom).setVisibility(View.INVISIBLE);
                        }
                        // Odd-indexed rows get a light background, which gives alternate shading.
                        if (i % 2 == 1) {
                            step.setBackgroundColor(Color.parseColor("#f9f8f8"));
                        }
                        tv_time.setText(json_obj.getString("times"));
                        tv_name.setText(json_obj.getString("text"));
                        step_layout.addView(step);
                    }

                    // The toggle shows or hides the step list and swaps the arrow icon to match.
                    detail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (step_layout.getVisibility() == View.GONE) {
                                step_layout.setVisibility(View.VISIBLE);
                                detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_off, 0);
                            } else {
                                step_layout.setVisibility(View.GONE);
                                detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_on, 0);
                            }
                        }
                    });
                    // Steps start collapsed unless isShowScroll is set. In that case the scroll is
                    // delayed one second so the section has normally been laid out and getTop
                    // gives its real position.
                    if (!isShowScroll) {
                        step_layout.setVisibility(View.GONE);
                        detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_on, 0);
                    } else {
                        step_layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ScrollView) findViewById(R.id.scrollView1)).setSmoothScrollingEnabled(true);
                                ((ScrollView) findViewById(R.id.scrollView1)).smoothScrollTo(0, view.getTop());
                            }
                        }, 1000);
                    }
                }

                ((TextView) view.findViewById(R.id.textView1)).setText(json_data.getString("deliveryName"));
                ((TextView) view.findViewById(R.id.textView2)).setText(json_data.getString("deliveryInnerNo"));
            }

    } catch(

    Exception e)

    {
        // A missing deliveryTime or step field ends up here, leaving the section partly filled.
        e.printStackTrace();
    }
}





    private void toOtherPaySuccess() {

        // Leaving after a successful other-pay share is just finishing this screen; onResume of
        // the screen below handles any refresh.
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.button2:
            case R.id.button_now_pay:
                // Reads the app-wide pay type, which updateView seeded from paymentId.
                int id = MainApp.getAppInstance().orderDetailPayType;
                // Paying needs an unexpired countdown and a loaded order. Payment id 3 also
                // returns early when the wechat app check fails.
                if (canPay && currentPayWay != null) {
                    if (id == 3 && !Util.isWXAppInstalledAndSupported(this, api))
                        return;

                    validateCoin(id);
                }

                break;
            case R.id.btn_dele_order:
            case R.id.btn_dele_order2:
                showDelDialog();
                break;
            case R.id.contact_seller_lin:
                // getContactType turns the seller phone and kfShow into a choice: popup menu,
                // direct call or chat.
                KEFU_CONTACT_TYPE type = getContactType(preSalePhone, kfShow);
                if (KEFU_CONTACT_TYPE.PHONE_IM == type) {
                    showChooseIMDialog(contactSellerTv,"0");
                } else if (KEFU_CONTACT_TYPE.PHONE == type) {
                    callPhone(preSalePhone);
                } else if (KEFU_CONTACT_TYPE.IM == type) {
                    toChatActivity("0");
                }
                break;
            case R.id.return_goods_contacts_lin:
                // Same as above for the returns contact, using afterSalePhone and returnShow; the
                // popup type "1" routes to the returns phone and ids.
                KEFU_CONTACT_TYPE type2 = getContactType(afterSalePhone, returnShow);
                if (KEFU_CONTACT_TYPE.PHONE_IM == type2) {
                    showChooseIMDialog(returnGoodsContactsTv,"1");
                } else if (KEFU_CONTACT_TYPE.PHONE == type2) {
                    callPhone(afterSalePhone);
                } else if (KEFU_CONTACT_TYPE.IM == type2) {
                    toChatActivity("1");
                }
                break;
            case R.id.btn_other_pay:
                // onResult shows a blocking loading dialog. shareState 0 or 3 finishes this
                // screen, and every shareState closes that dialog.
                if (canPay)
                    PayTools.otherPay(this, proxyPayUrl, orderPrice, getString(R.string.wait_pay_list), new ShareDialog.ShareDialogCallBack() {
                        @Override
                        public void onResult(int str) {
                            initDialog();
                        }

                        @Override
                        public void closeDialog() {
                        }

                        @Override
                        public void shareState(int i) {
                            if (i == 0 || i == 3) {
                                toOtherPaySuccess();
                            }
                            UserOrderDetailActivity.this.closeDialog();
                        }
                    });
                break;
            case R.id.button_buy2:
                buyAgain();
                break;
            case R.id.button_ts:
                toTSActivity();
                break;
            default:
                break;
        }
    }

    /**
     * callParam 由于需要调用绑定电话的接口，需要把拨打的电话直接传入
     *
     * @param phone
     */
    private void callPhone(String phone) {

        // Without a stored login phone, the number is dialled directly. With one, an extension
        // number first triggers a bind request, and the call is made either way.
        String loginPhone = SharedSetting.getUserPhone(UserOrderDetailActivity.this, "");
        if (Util.isEmpty(loginPhone)) {
            Util.callPhone(UserOrderDetailActivity.this, phone);
        } else {
            if (PhoneBindUtils.isExtPhone(phone)) {
                PhoneBindUtils.requestBindPhone(UserOrderDetailActivity.this, loginPhone, PhoneBindUtils.getExtPhoneCode(phone), phone);
            }

            Util.callPhone(UserOrderDetailActivity.this, phone);

        }

    }

    private void showChooseIMDialog(View v,final String type) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popwindow, null);
        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown, which
        // showAsPullUp needs to place it above the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); // 计算contentView的大小
        int h = contentView.getMeasuredHeight(); // 获取contentView的高度
        // The popup is 120dp wide and as tall as its content.
        int w = Util.dip2px(UserOrderDetailActivity.this, 120);
        popupWindow = new PopupWindow(contentView,
                w, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_choice));
        // With a background drawable and outside touch enabled, taps outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        TextView imTv = (TextView) contentView.findViewById(R.id.kefu_im_tv);
        TextView phoneTv = (TextView) contentView.findViewById(R.id.kefu_phone_tv);
        imTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                toChatActivity(type);

            }
        });
        phoneTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The phone option picks the seller number for type "0" and the returns number for
                // type "1".
                if("0".equals(type)) {
                    callPhone(preSalePhone);
                }else if("1".equals(type)){
                    callPhone(afterSalePhone);
                }
            }
        });
        popupWindow.update();
        popupWindow.setTouchable(true);

        popupWindow.setFocusable(true);
        // Shifts the popup 15px left and lifts it by an eighth of the anchor's height.
        showAsPullUp(v, h, -15, -(v.getHeight() / 8));
    }

    public void showAsPullUp(View anchor, int height, int xoff, int yoff) {
        // A popup that is already showing is not shown again.
        if (!popupWindow.isShowing()) {
            int[] location = new int[2];
            int[] xy = new int[2];
            anchor.getLocationOnScreen(location);
            xy[0] = location[0];
            xy[1] = location[1];
            // The y offset puts the popup's bottom at the anchor's top. For example, an anchor at
            // y 800, a popup height of 200 and a yoff of -10 give y 590.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, xy[0] + xoff, xy[1] - height + yoff);

        }
    }


    private void toChatActivity(String type) {
        ConsultSourceBean bean = new ConsultSourceBean();
        // Type "0" routes the chat with the seller ids and shopId, type "1" with the returns ids
        // and no shop; any other type sends an empty bean.
        if("0".equals(type)){
            bean.setGroupId(groupId);
            bean.setStaffId(staffId);
            bean.setShopId(shopId);
        }else if("1".equals(type)){
            bean.setGroupId(rGroupId);
            bean.setStaffId(rStaffId);
        }
        String fromPage = getString(R.string.order_detail);
        MainApp.consultService(this, order_no, fromPage, getProductDetail(), bean);
    }

    private ProductDetail getProductDetail() {
        // Uses the order number as title, the order-time text as description and the first item's
        // image as picture. goods is set only after updateGoodsItem has seen at least one item.
        ProductDetail.Builder builder = new ProductDetail.Builder();
        ProductDetail detail = builder.create();
        builder.setTitle(order_no);
        builder.setDesc(productDes);
        builder.setPicture(goods.getImg640url());
        // The note falls back to the raw order price string when no supplierName was received.
        builder.setNote(supplierName == null ? orderPrice : supplierName);
        builder.setShow(1);
        builder.setAlwaysSend(true);
        return detail;
    }

    private String getProductDes(JSONObject json_data) throws Exception {
        // Holds only the order time, with a leading space, formatted by Util.getFullDataTime.
        StringBuilder des = new StringBuilder();
        des.append(" 下单时间：").append(Util.getFullDataTime(json_data.getString("orderTime")));
        return des.toString();

    }

    private void toTSActivity() {
        // Opens the complaint screen for this order number.
        Intent intent = new Intent(this, FeedbackAngryActivity.class);
        intent.putExtra("orderNo", order_no);
        startActivity(intent);
    }



    private void initDialog() {
        // Any dialog still showing is dismissed before a new one is created, so only one loading
        // dialog is up at a time.
        if (progressPayDialog != null && progressPayDialog.isShowing()) {
            progressPayDialog.dismiss();
        }
        progressPayDialog = CustomDialog.createDialog(this);
        progressPayDialog.setCanceledOnTouchOutside(false);
        progressPayDialog.setCancelable(false);
        progressPayDialog.setMessage("加载中...");
        progressPayDialog.show();
    }

    /**
     * Starts true and is cleared only by timeEnd when the countdown runs out.
     */
    boolean canPay = true;
    /**
     * Guards the one-time header and delivery build in orderDetail.
     */
    boolean isFirst = true;

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the loading dialog from staying up while another app, such as a
        // payment app, is in front.
        closeDialog();
    }

    private void closeDialog() {
        if (progressPayDialog != null && progressPayDialog.isShowing()) {
            progressPayDialog.dismiss();
        }
    }

    /*再次购买*/
    private void buyAgain() {

        // Only a JSONException is caught. It stops the loop, but the items added so far stay, and
        // the order screen still opens.
        try {
            for (int j = 0; j < goodsItems.length(); j++) {
                JSONObject json_obj = goodsItems.getJSONObject(j);
                int isSale = json_obj.getInt("isSale");
                int num = json_obj.getInt("stocknum");

                // 无库存或不可售的商品跳过
                if (isSale == 0 || num <= 0)
                    continue;

                // Unsellable items and items with stocknum ≤ 0 have been skipped above; each
                // remaining item is rebuilt from its goods id, goodsNum quantity, integer spec id
                // and image.
                OrderItem Item = new OrderItem();

                Item.gsId = json_obj.getString("goodsId");
                Item.num = json_obj.getInt("goodsNum");
                Item.specId = Integer.parseInt(json_obj.getString("specId"));
                Item.gsImgSmallUrl = json_obj.getString("imgUrl");

                // Each item is added to both the app-wide order list and the cart.
                MainApp.getAppInstance().addOrderList(Item, true);
                MainApp.getAppInstance().addCartList(Item, true);
            }
        } catch (JSONException e) {
        }

        // The new-order screen opens even when no item was added, and this screen finishes.
        Intent intent = new Intent(UserOrderDetailActivity.this, OrderNewActivity.class);
        intent.putExtra("fromPage","订单详情重新购买");
        startActivity(intent);
        finish();

    }

    private void showUploadDialog(String msg) {
        // The message is rendered as HTML. The dialog closes on outside taps, back, or its close
        // button.
        View dialogView = View.inflate(this, R.layout.order_detail_return_error_dialog, null);
        ((TextView) dialogView.findViewById(R.id.textView_msg)).setText(Html.fromHtml(msg));
        errorDialog = new Dialog(this, R.style.ReturnDialog);
        errorDialog.setContentView(dialogView);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.setCancelable(true);
        errorDialog.show();
        dialogView.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
    }

    private KEFU_CONTACT_TYPE getContactType(String phone, String type) {
        KEFU_CONTACT_TYPE mType = null;
        // phone plus type "1" gives PHONE_IM. Type "1" without a phone gives IM. A phone with any
        // other type gives PHONE. No phone and type not "1" also gives IM, so an empty phone with
        // kfShow "0" still opens chat.
        if (!Util.isEmpty(phone) && !Util.isEmpty(type) && type.equals("1")) {
            //共存
            mType = KEFU_CONTACT_TYPE.PHONE_IM;
        } else if (!Util.isEmpty(type) && type.equals("1")) {
            mType = KEFU_CONTACT_TYPE.IM;
        } else if (!Util.isEmpty(phone)) {
            mType = KEFU_CONTACT_TYPE.PHONE;
        }else{
            mType = KEFU_CONTACT_TYPE.IM;
        }
        return mType;
    }

    private boolean isStaffShow() {
        // The seller contact row stays when there is a pre-sale phone or kfShow is "1".
        return !Util.isEmpty(preSalePhone) || (kfShow != null && kfShow.equals("1"));
    }


    private boolean isReturnShow() {
        // The returns contact row stays when there is an after-sale phone or returnShow is "1".
        return !Util.isEmpty(afterSalePhone) || (returnShow != null && returnShow.equals("1"));
    }

    private boolean contactLayoutShow() {
        // Returns false only when both phones are empty and kfShow and returnShow are both exactly
        // "0"; a null or empty flag keeps the block visible.
        return (!Util.isEmpty(preSalePhone) || !Util.isEmpty(afterSalePhone))
                || (Util.isEmpty(kfShow) || !kfShow.equals("0")) || (Util.isEmpty(returnShow) || !returnShow.equals("0"));

    }
    private void updataContactStatus(JSONObject json_data,JSONObject response) throws JSONException{

        // Each field is overwritten only when its key is present, so values from an earlier load
        // survive a later response that omits them.
        if (!json_data.isNull("staffId"))
            staffId = json_data.getLong("staffId");
        if (!json_data.isNull("shopId"))
            shopId = json_data.getString("shopId");
        if (!json_data.isNull("groupId"))
            groupId = json_data.getLong("groupId");
        if (!json_data.isNull("rStaffId"))
            rStaffId = json_data.getLong("rStaffId");
        if (!json_data.isNull("rGroupId"))
            rGroupId = json_data.getLong("rGroupId");

        if (!json_data.isNull("kfShow"))
            kfShow = json_data.getString("kfShow");
        if (!json_data.isNull("returnShow"))
            returnShow = json_data.getString("returnShow");

        if (!json_data.isNull("supplierName"))
            supplierName = json_data.getString("supplierName");
        if (!json_data.isNull("kfIcon"))
            kfIcon = json_data.getString("kfIcon");

        if (!json_data.isNull("preSalePhone"))
            preSalePhone = json_data.getString("preSalePhone");
        if (!json_data.isNull("afterSalePhone"))
            afterSalePhone = json_data.getString("afterSalePhone");
        // These checks only ever hide the contact rows and show goodsInfoTv; nothing here makes a
        // hidden row visible again.
        if (!isStaffShow()) {
            contactBusinessLin.setVisibility(View.GONE);
            findViewById(R.id.contact_seller_line).setVisibility(View.GONE);
            goodsInfoTv.setVisibility(View.VISIBLE);
        }
        // The same divider is hidden when either contact row goes away.
        if (!isReturnShow()) {
            returnGoodsContactsLin.setVisibility(View.GONE);
            findViewById(R.id.contact_seller_line).setVisibility(View.GONE);
            goodsInfoTv.setVisibility(View.VISIBLE);
        }

        // With no staff and no group id, the seller row shows the call icon instead of its layout
        // default.
        if (staffId <= 0 && groupId <= 0) {
            Drawable img = getResources().getDrawable(R.drawable.return_call);
            contactSellerTv.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }
        if (rStaffId <= 0 && rGroupId <= 0) {
            Drawable img = getResources().getDrawable(R.drawable.return_newicon);
            returnGoodsContactsTv.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        }

        // The whole contact block is shown only for states 1, 5 and 10.
        if (order_state != 1 && order_state != 5 && order_state != 10) {
            contactMainLin.setVisibility(View.GONE);
            goodsInfoTv.setVisibility(View.VISIBLE);
        }


        // Even in those states, the block is hidden when contactLayoutShow finds nothing to offer.
        if (!contactLayoutShow()) {
            contactMainLin.setVisibility(View.GONE);
            goodsInfoTv.setVisibility(View.VISIBLE);
        }
    }
}
