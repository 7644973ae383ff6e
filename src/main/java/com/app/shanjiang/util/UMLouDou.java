/*
 * Reports Umeng analytics events for page views and payment steps through
 * MobclickAgent.onEventValue. Each event carries a parameter map and a fixed numeric value. Every
 * method reuses one static map, clearing it before filling it in.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计工具类
 */

public class UMLouDou {



    //统计事件ID
    private static String SPECIAL_PAGE_SHOW = "special_page_show";
    private static String GOODS_PAGE_SHOW = "goods_page_show";
    private static String CART_PAGE_SHOW = "cart_page_show";
    private static String ORDER_PAGE_SHOW = "order_page_show";
    private static String PAY_ORDER_SHOW = "pay_order_show";
    private static String PAY_SUCCESS_SHOW = "pay_success_show";

    /**
     * Shared by all methods and cleared at the start of each call, so keys from an earlier event
     * are never sent with a later one.
     */
    private static Map<String, String> params = new HashMap<>();

    /**
     * 首页专题展示事件
     */
    public static void specialPageShow(Context context, String source) {
        params.clear();
        // An empty or null source falls back to "首页". goodsPageShow uses "专题列表" the same way.
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        } else {
            params.put("source", "首页");
        }
        // Sends the event with the fixed numeric value 10. The other events use 20, 50 and 60.
        MobclickAgent.onEventValue(context, SPECIAL_PAGE_SHOW, params, 10);
    }

    /**
     * 商品页展示事件
     */
    public static void goodsPageShow(Context context, String source) {
        params.clear();
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        } else {
            params.put("source", "专题列表");
        }
        MobclickAgent.onEventValue(context, GOODS_PAGE_SHOW, params, 20);
    }

    /**
     * 购物车展示事件
     */
    public static void cartPageShow(Context context) {

    }

    /**
     * 订单详情页展示事件
     */
    public static void orderPageShow(Context context) {

    }

    /**
     * 订单预览展示事件
     */
    public static void payOrderShow(Context context, String source, String payMethod) {
        params.clear();
        // Unlike the page-show methods, no default is given here; source and payMethod are stored
        // as passed, null included.
        params.put("source", source);
        params.put("payType", payMethod);
        MobclickAgent.onEventValue(context, PAY_ORDER_SHOW, params, 50);
    }

    /**
     * 支付成功展示事件
     */
    public static void paySuccessShow(Context context, String payType) {
        params.clear();
        params.put("payType", payType);
        MobclickAgent.onEventValue(context, PAY_SUCCESS_SHOW, params, 60);
    }

}
