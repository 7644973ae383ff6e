/* Stand-in for TalkingData AppCpa's Order: the order as JSON (keyOrderId, keyTotalPrice in cents, keyCurrencyType). */
package com.tendcloud.appcpa;

import org.json.JSONException;
import org.json.JSONObject;

public class Order extends JSONObject {
    public static Order createOrder(String orderId, int totalPrice, String currencyType) {
        Order order = new Order();
        try {
            order.put("keyOrderId", orderId);
            order.put("keyTotalPrice", totalPrice);
            order.put("keyCurrencyType", currencyType);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return order;
    }
}
