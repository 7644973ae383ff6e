/* Stand-in for TalkingData AppCpa (ad-conversion analytics): records each event in memory instead of sending it. */
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkingDataAppCpa {
    private static final List<String> events = new ArrayList<String>();

    public static void onRegister(String accountId) {
        record("onRegister", accountId);
    }

    public static void onLogin(String accountId) {
        record("onLogin", accountId);
    }

    public static void onPlaceOrder(String accountId, Order order) {
        record("onPlaceOrder", accountId, String.valueOf(order));
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currencyType, String payType) {
        record("onOrderPaySucc", accountId, orderId, String.valueOf(amount), currencyType, payType);
    }

    /** Each event as "name|arg|arg...". */
    public static synchronized List<String> getEvents() {
        // Only this stub can read events back; the real AppCpa sends them to TalkingData's service
        // instead.
        return Collections.unmodifiableList(new ArrayList<String>(events));
    }

    private static synchronized void record(String name, String... args) {
        StringBuilder sb = new StringBuilder(name);
        for (String a : args)
            sb.append('|').append(a);
        events.add(sb.toString());
    }
}
