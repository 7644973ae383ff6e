/*
 * Builds the request URLs the cart screen sends to the server and keeps a local list of cart
 * promotions in step with server responses. The URL builders read the order lists, user id and
 * add-cart id from the MainApp instance. They join goods ids, quantities and spec ids into
 * comma-separated parameters, and send activity ids alongside matching 1/0 check flags. Promotion
 * lists are kept with group 1 entries ahead of group 0 ones, and each entry's isSele is set from
 * its enable flag. changeActivitys merges a fresh response into an existing list, and
 * getShareState shows or hides a TextView from a payment state it fetches asynchronously.
 */
package com.app.shanjiang.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.SpecialDataNorms;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.CartEventBean;
import com.app.shanjiang.model.CartItemResponce;
import com.app.shanjiang.model.DataPromotion;
import com.app.shanjiang.model.EventCouponBean;
import com.app.shanjiang.model.PaymentResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CartController {

    /**
     * Walks every event list in MainApp's event map and, for each event, takes only the first
     * coupon marked as chosen. It appends that coupon's id plus a comma to couponids and "1," to
     * userChoose, so both builders grow by one entry together and stay index-aligned. An event
     * with no chosen coupon adds nothing to either builder.
     */
    public static void getSelectedCoupons(StringBuilder couponids, StringBuilder userChoose) {

        Map<String, List<CartEventBean>> events = MainApp.getAppInstance().getEvents();

        if (events != null && !events.isEmpty()) {
            for (String t_id : events.keySet()) {
                List<CartEventBean> cartEvent = events.get(t_id);
                if (cartEvent != null && !cartEvent.isEmpty()) {
                    for (CartEventBean event : cartEvent) {
                        List<EventCouponBean> coupons = event.getCoupons();
                        if (coupons != null && !coupons.isEmpty()) {
                            for (EventCouponBean couponBean : coupons) {
                                if (couponBean.isUserChoose()) {
                                    //选中了当前优惠券
                                    couponids.append(couponBean.getCouponId()).append(',');
                                    userChoose.append('1').append(',');
                                    break;//一个事件中只取第一个选中的优惠券
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the cartItem URL from the order list picked by isRandomBag. When isAll is true every
     * item is sent; otherwise only items whose isSele is set are sent.
     */
    public static String getRequestBagUrl(boolean isAll, boolean isRandomBag, boolean isFullDiscount, ArrayList<DataPromotion> activitys,
                                          SpecialDataNorms [] specialDatas , String coupon_code,String user_cntl) {
        StringBuilder goodsIds = new StringBuilder();
        StringBuilder nums = new StringBuilder();
        StringBuilder specIds = new StringBuilder();
        StringBuilder activityIds = new StringBuilder();
        StringBuilder checks = new StringBuilder();
        List<OrderItem> goodsOrderList=MainApp.getAppInstance().getOrderGoodsList(isRandomBag);
        int resultListCount=goodsOrderList.size();

        OrderItem orderItem;
        for (int i = 0; i < resultListCount; ++i) {
            orderItem = goodsOrderList.get(i);
            if(isAll || orderItem.isSele){
                goodsIds.append(orderItem.gsId);
                nums.append(orderItem.num);
                specIds.append(orderItem.specId);
                // The comma depends on the item's position in the whole list, not among the items
                // that were sent. With items a, b and c where only c is unselected, goods_id
                // becomes "a,b," with a trailing comma; with only b unselected it becomes "a,c".
                if( i< resultListCount-1 ){
                    goodsIds.append(',');
                    nums.append(',');
                    specIds.append(',');
                }
            }
        }

        // When isAll is true, activity_id and check are sent empty. Otherwise each activity adds
        // "id," and "1," or "0,", and the chosen coupons are appended after the activities in the
        // same two parameters.
        if(!isAll){ //全部选中时，不需要活动信息
            if (activitys != null && !activitys.isEmpty()) {
                for (DataPromotion activity : activitys) {
                    activityIds.append(activity.activityId);
                    activityIds.append(',');
                    checks.append(activity.isSele ? '1' : '0');
                    checks.append(',');
                }
            }
            getSelectedCoupons(activityIds, checks);
        }

        StringBuffer url = new StringBuffer();

        url.append(JsonRequest.HOST).append("m=Cart").append("&a=cartItem")
                .append("&goods_id=").append(goodsIds.toString())
                .append("&num=").append(nums.toString())
                .append("&spec_id=").append(specIds.toString())
                .append("&user_id=").append(MainApp.getAppInstance().getUser_id())
                .append("&activity_id=").append(activityIds.toString())
                .append("&check=").append(checks.toString())
                .append("&user_cntl=").append(user_cntl);

        // add_cart is only sent when MainApp holds a non-empty value.
        String add_cart=MainApp.getAppInstance().getAddCart();
        if(!Util.isEmpty(add_cart)){
            url.append("&add_cart=").append(add_cart);//加购id
        }
        if(coupon_code!=null && coupon_code.length()>0){
            url.append("&coupon_code=").append(coupon_code);
        }
        // bargain is left out for full-discount requests and is otherwise 1 for a random bag and 0
        // for any other. collocation is always sent, as 1 only for full discount.
        if(!isFullDiscount) {
            url.append("&bargain=").append(isRandomBag ? 1 : 0);
        }
        url.append("&collocation=").append(isFullDiscount ? 1 : 0);

        return url.toString();
    }

    /**
     * Works in place on the given list and does nothing when the list is null or empty. isSele is
     * set first and then the list is sorted. Collections.sort is stable, so entries in the same
     * group keep their relative order.
     */
    public static void comparatorPromotions(ArrayList<DataPromotion> promotions){
        if (promotions != null && promotions.size()!=0) {

            //按 enable 标记设置选中状态
            for (DataPromotion promotion : promotions) {
                promotion.isSele = promotion.enable.equals("1");
            }

            //按 group 降序排列
            Collections.sort(promotions, new java.util.Comparator<DataPromotion>() {
                @Override
                public int compare(DataPromotion lhs, DataPromotion rhs) {
                    return compareGroupsDescending(lhs, rhs);
                }

                public int compareGroupsDescending(DataPromotion lhs, DataPromotion rhs) {
                    Integer g1 = lhs.group;
                    Integer g2 = rhs.group;

                    // Comparing g2 to g1 reverses natural order, so groups [0, 1, 0] become [1, 0,
                    // 0].
                    return g2.compareTo(g1);
                }
            });
        }
    }

    /**
     * Appends the response's activities to activitys without clearing it, then sorts the whole
     * list and resets isSele on every entry, including entries that were already there. Nothing
     * changes when response is null or it carries no activities.
     */
    public static void parseDataOrderPromotions(CartItemResponce response, ArrayList<DataPromotion> activitys){
        if (response != null) {
            List<DataPromotion> promotions = response.getActivitys();
            if (promotions != null && promotions.size()!=0) {

                for (DataPromotion promotion : promotions) {
                    activitys.add(promotion);
                }

                //按 group 降序排列
                Collections.sort(activitys, new java.util.Comparator<DataPromotion>() {
                    @Override
                    public int compare(DataPromotion lhs, DataPromotion rhs) {
                        return compareGroupsDescending(lhs, rhs);
                    }

                    public int compareGroupsDescending(DataPromotion lhs, DataPromotion rhs) {
                        Integer g1 = lhs.group;
                        Integer g2 = rhs.group;

                        return g2.compareTo(g1);
                    }
                });

                //按 enable 标记设置选中状态
                for (DataPromotion dataPromotion : activitys) {
                    dataPromotion.isSele = dataPromotion.enable.equals("1");
                }

            }

        }
    }

    /**
     * Sends the goods id of every entry in the order list with no selection filter. Ids are joined
     * with commas and no trailing comma, e.g. "a,b,c".
     */
    public static String getRequestAttUrl(){
        StringBuilder goodsIds = new StringBuilder();
        for (int i = 0; i < MainApp.getAppInstance().getOrderList().size(); ++i) {
            goodsIds.append(MainApp.getAppInstance().getOrderList().get(i).gsId);
            if (i < MainApp.getAppInstance().getOrderList().size() - 1) {
                goodsIds.append(',');
            }
        }

        //get goods attrinfo
        StringBuffer url = new StringBuffer();

        url.append(JsonRequest.HOST).append("m=Goods").append("&a=attrinfo")
                .append("&goods_id=").append(goodsIds.toString())
                .append("&user_id=").append(MainApp.getAppInstance().getUser_id());

       return url.toString();
    }

    /**
     * Only selected items are sent, and each is followed by a comma, so a non-empty goods_id
     * always ends in ','. activitys must not be null, because the for-each loop dereferences it.
     * The StringBuffer itself is returned, so callers can append more parameters to it.
     */
    public static StringBuffer getRequestPriceUrl( ArrayList<DataPromotion> activitys){

        StringBuilder goodsIds = new StringBuilder();
        StringBuilder nums = new StringBuilder();
        StringBuilder specIds = new StringBuilder();
        StringBuilder activityIds = new StringBuilder();
        StringBuilder checks = new StringBuilder();


        OrderItem orderItem;
        for (int i = 0; i < MainApp.getAppInstance().getOrderList().size(); ++i) {
            orderItem = MainApp.getAppInstance().getOrderList().get(i);
            if(orderItem.isSele){
                goodsIds.append(orderItem.gsId);
                nums.append(orderItem.num);
                specIds.append(orderItem.specId);
                goodsIds.append(',');
                nums.append(',');
                specIds.append(',');

            }
        }

        for (DataPromotion activity : activitys) {
            activityIds.append(activity.activityId);
            activityIds.append(',');
            checks.append(activity.isSele ? '1' : '0');
            checks.append(',');
        }
        //get cart price
        StringBuffer url = new StringBuffer();

        url.append(JsonRequest.HOST).append("m=Cart").append("&a=goodsPrice")
                .append("&goods_id=").append(goodsIds.toString())
                .append("&num=").append(nums.toString())
                .append("&spec_id=").append(specIds.toString())
                .append("&user_id=").append(MainApp.getAppInstance().getUser_id())
                .append("&activity_id=").append(activityIds.toString())
                .append("&check=").append(checks.toString());
        return url;
    }

    /**
     * Merges the server's activities into activitys in place; response must not be null. The first
     * pass keys on group plus activityId: a group 0 entry missing from the response is removed,
     * while a group 1 entry is kept even when it is missing. Both kinds are updated when found.
     * Removal goes through the iterator so the list is not modified behind the loop.
     */
    public static void changeActivitys(CartItemResponce response, ArrayList<DataPromotion> activitys) {
        List<DataPromotion> promotions = response.getActivitys();
        Iterator<DataPromotion> iterator = activitys.iterator();
        DataPromotion promotion;
        if (promotions != null&&promotions.size()!=0) {
            while (iterator.hasNext()) {
                promotion = iterator.next();
                DataPromotion act = findGroupActId(promotion.group, promotion.activityId, promotions);
                if (promotion.group == 0) {
                    if (act == null) {
                        iterator.remove();
                    } else {
                        promotion.update(act);
                    }
                } else if (promotion.group == 1) {
                    if (act != null) {
                        promotion.update(act);
                    }
                }
            }
            // The second pass adds each response activity that is not yet in the list and updates
            // the ones that are. Entries already updated in the first pass are matched here again
            // and updated a second time from the same object.
            for (DataPromotion act : promotions) {
                DataPromotion dop = findGroupActIdInList(act.group, act.activityId, activitys);
                if (dop == null) {
                    addDops(act, activitys);
                } else {
                    dop.update(act);
                }
            }
        } else {
            // With no activities in the response, every group 0 entry is dropped and every group 1
            // entry is kept unchanged.
            while (iterator.hasNext()) {
                promotion = iterator.next();
                if (promotion.group == 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Linear search that returns the first entry matching both group and activityId, or null. Each
     * entry's activityId must be non-null, because equals is called on it.
     */
    static DataPromotion findGroupActId(int group, String activityId, List<DataPromotion> promotions) {
        for (DataPromotion promotion : promotions) {
            if (promotion.group == group && promotion.activityId.equals(activityId)) {
                return promotion;
            }
        }
        return null;
    }

    /**
     * Same lookup as findGroupActId, run against the local list instead of the response list.
     */
    static DataPromotion findGroupActIdInList(int group, String activityId, ArrayList<DataPromotion>promotions) {
        for (DataPromotion promotion: promotions) {
            if (promotion.group == group && promotion.activityId.equals(activityId)) {
                return promotion;
            }
        }
        return null;

    }

    /**
     * A group 1 promotion is inserted just before the first group 0 entry, so the group-1-first
     * order holds. For example, [1a, 0b] plus 1c gives [1a, 1c, 0b]. Promotions of any other group
     * are appended at the end.
     */
    static void addDops(DataPromotion dop, ArrayList<DataPromotion> dops) {
        if (dop.group == 1) {
            for (int i=0; i < dops.size(); i++) {
                DataPromotion promotion = dops.get(i);
                if (promotion.group == 0) {
                    dops.add(i, dop);
                    return;
                }
            }
            dops.add(dop);
        } else {
            dops.add(dop);
        }
    }

    /**
     * Sends an asynchronous GET for the payment state. A response whose result is "1" passes its
     * proxy value to showShare. A null response, any other result, or a failed request passes "0"
     * and hides the view.
     */
    public static void getShareState(final Context context ,final TextView v){
        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Other").append("&a=payment");
        JsonRequest.get(context, url.toString(), new FastJsonHttpResponseHandler<PaymentResponce>(context, PaymentResponce.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, PaymentResponce response) {
                handlePaymentResponse(statusCode, headers, response);
            }

            public void handlePaymentResponse(int statusCode, Header[] headers, PaymentResponce response) {
                // The null check on response comes first, so getResult is only read on a response
                // that exists.
                if (response != null && response.getResult().equals("1")) {
                    showShare(response.getProxy(),v);
                } else {
                    showShare("0",v);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showShare("0",v);
            }
        });
    }

    /**
     * "0" hides the view but keeps its layout space, and "1" shows it. Any other value, including
     * null, leaves the visibility as it was.
     */
    public static void showShare(String state,TextView v){
        if ("0".equals(state)) {
            v.setVisibility(View.INVISIBLE);
        }else if("1".equals(state)){
            v.setVisibility(View.VISIBLE);
        }
    }

}
