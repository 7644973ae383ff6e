/*
 * Recognises service phone numbers that carry an extension and asks the server to bind the
 * logged-in mobile number to that extension. EXT_PHONE splits such a string into the main number
 * and the extension. isExtPhone tests the format and getExtPhoneCode pulls out the extension.
 * requestBindPhone sends the login mobile, the extension and the main number.
 */
package com.app.shanjiang.util;

import android.content.Context;

import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import org.apache.http.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带分机号的客服电话（如 4001234567,801 或 4001234567转801）：拨打前把登录手机号与分机绑定
 */
public class PhoneBindUtils {
    /**
     * Group 1 is digits and hyphens, then one separator (ASCII or full-width comma, '#' or 转),
     * then group 2, the extension digits; spaces are allowed around each part. For example,
     * "400-123-4567 # 88" gives "400-123-4567" and "88".
     */
    private static final Pattern EXT_PHONE = Pattern.compile("^\\s*([\\d\\-]+)\\s*[,，#转]\\s*(\\d+)\\s*$");

    public static boolean isExtPhone(String phone) {
        return phone != null && EXT_PHONE.matcher(phone).matches();
    }

    public static String getExtPhoneCode(String phone) {
        if (phone == null) {
            return "";
        }
        Matcher m = EXT_PHONE.matcher(phone);
        // Input that does not match gives an empty code rather than null.
        return m.matches() ? m.group(2) : "";
    }

    public static void requestBindPhone(Context context, String loginPhone, String extCode, String phone) {
        StringBuilder url = new StringBuilder(JsonRequest.HOST);
        url.append("m=Other&a=bindPhone");
        url.append("&mobile=").append(loginPhone);
        url.append("&ext_code=").append(extCode);
        // Replacing the whole match with group 1 drops the extension, so "4001234567,801" becomes
        // "4001234567". A number that does not match is sent unchanged.
        url.append("&phone=").append(EXT_PHONE.matcher(phone).replaceAll("$1"));
        JsonRequest.get(context, url.toString(), new FastJsonHttpResponseHandler(context, BaseBean.class) {
            // The reply is not inspected; the request is sent once, with no retry or result.
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object response) {
            }
        });
    }
}
