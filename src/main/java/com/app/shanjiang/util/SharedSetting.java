/*
 * Reads and writes login state, profile fields, coin and stock values, invoice and remark data and
 * one-time flags in one preferences file named by USER. Every accessor reopens the file through
 * prefs and writes with a synchronous commit, so a value is on disk when the setter returns.
 * Readers supply or fall back to defaults when a key is missing.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地保存的登录状态、用户信息与设置（与 UserInfoCache 共用同一文件）
 */
public class SharedSetting {

    /**
     * Name of the shared preferences file that every accessor here uses.
     */
    public static final String USER = "com.app.shanjiang.main.user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(USER,
                Build.VERSION.SDK_INT > 10 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes synchronously; its boolean result is not used by these helpers.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    // 用户
    public static String getUser_id(Context context, String def) {
        return getString(context, "mkf_user_id", def);
    }

    public static void setUser_id(Context context, String userId) {
        putString(context, "mkf_user_id", userId);
    }

    public static String getUser_name(Context context, String def) {
        return getString(context, "user_name", def);
    }

    public static void setUser_name(Context context, String userName) {
        putString(context, "user_name", userName);
    }

    public static String getNick_name(Context context, String def) {
        return getString(context, "nick_name", def);
    }

    public static void setNick_name(Context context, String nickName) {
        putString(context, "nick_name", nickName);
    }

    public static void setUserChatIcon(Context context, String icon) {
        putString(context, "mkf_user_icon", icon);
    }

    public static String getUserPhone(Context context, String def) {
        return getString(context, "user_phone", def);
    }

    public static void setUserPhone(Context context, String phone) {
        putString(context, "user_phone", phone);
    }

    public static String getSexCode(Context context) {
        return getString(context, "sex", "");
    }

    public static void setSexCode(Context context, String sex) {
        putString(context, "sex", sex);
    }

    /** 是否记住登录状态（下次启动自动登录） */
    public static boolean isLogin(Context context, boolean def) {
        // Stored under "isLoginUpdate"; the caller's def is returned when the flag has never been
        // written.
        return prefs(context).getBoolean("isLoginUpdate", def);
    }

    public static void setLogin(Context context, boolean autoLogin) {
        putBoolean(context, "isLoginUpdate", autoLogin);
    }

    // 数币、股份
    public static void setNewStock(Context context, String newStock) {
        putString(context, "newStock", newStock);
    }

    public static String getMyStock(Context context) {
        String stock = getString(context, "myStock", "");
        // A missing or empty value reads as "0", so callers always get a number-like string.
        return stock == null || stock.isEmpty() ? "0" : stock;
    }

    public static void setMyStock(Context context, String myStock) {
        putString(context, "myStock", myStock);
    }

    public static void setMyStock(Context context, double myStock) {
        // Stored as text under the same key as the String overload. For example, 12.5 becomes
        // "12.5" and 3 becomes "3.0".
        putString(context, "myStock", String.valueOf(myStock));
    }

    public static String getMyWealth(Context context) {
        return getString(context, "myWealth", "");
    }

    public static void setMyWealth(Context context, String myWealth) {
        putString(context, "myWealth", myWealth);
    }

    public static void setSharePrice(Context context, String sharePrice) {
        putString(context, "sharePrice", sharePrice);
    }

    public static int getCoinStatus(Context context) {
        // 0 is returned when no status has been stored.
        return prefs(context).getInt("coinStatus", 0);
    }

    public static void setCoinStatus(Context context, int status) {
        putInt(context, "coinStatus", status);
    }

    public static String getCoinNum(Context context) {
        return getString(context, "coinNum", "");
    }

    public static void setCoinNum(Context context, String coinNum) {
        putString(context, "coinNum", coinNum);
    }

    public static String getShowAnim(Context context) {
        return getString(context, "showAnim", "");
    }

    public static void setShowAnim(Context context, String showAnim) {
        putString(context, "showAnim", showAnim);
    }

    /** 领取/签到的日期记录，值为 日期/user_id */
    public static String getNowDay(Context context, String uid) {
        // A user id gives a per-user key, so uid "42" reads "nowDay_42"; null uses the shared
        // "nowDay" key.
        return getString(context, uid == null ? "nowDay" : "nowDay_" + uid, "");
    }

    public static void setNowDay(Context context, String nowDay, String uid) {
        putString(context, uid == null ? "nowDay" : "nowDay_" + uid, nowDay);
    }

    /** 今天的 日期/user_id */
    public static String getNowDayAndUserid(Context context) {
        // Formats today's date as yyyy-MM-dd, then adds "/" and the stored user id. With no stored
        // id, the result ends in the bare "/".
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return day + "/" + getUser_id(context, "");
    }

    // 使用时长
    public static long getStartTime(Context context) {
        // 0 means no start time has been recorded; getEndTime uses the same convention.
        return prefs(context).getLong("start_time", 0);
    }

    public static void setStartTime(Context context, long time) {
        putLong(context, "start_time", time);
    }

    public static long getEndTime(Context context) {
        return prefs(context).getLong("end_time", 0);
    }

    public static void setEndTime(Context context, long time) {
        putLong(context, "end_time", time);
    }

    // 提示只显示一次
    public static boolean isNoticeShow(Context context, boolean def) {
        return prefs(context).getBoolean("noticeShow", def);
    }

    public static void setNoticeShow(Context context, boolean show) {
        putBoolean(context, "noticeShow", show);
    }

    public static boolean isShowBrand(Context context) {
        return prefs(context).getBoolean("showBrand", false);
    }

    public static void setShowBrand(Context context, boolean show) {
        putBoolean(context, "showBrand", show);
    }

    // 发票与备注（RemarkViewModel 写入同名键）
    public static boolean isInvoice(Context context) {
        // Only a stored int of exactly 1 counts as true; a missing key reads as 0 and so as false.
        return prefs(context).getInt("invoice", 0) == 1;
    }

    public static void setIsInvoice(Context context, int invoice) {
        putInt(context, "invoice", invoice);
    }

    public static String getInvoice(Context context) {
        return getString(context, "str_invoice", "");
    }

    public static int getInvoiceType(Context context) {
        // Defaults to type 1 when nothing is stored.
        return prefs(context).getInt("invoice_type", 1);
    }

    public static String getInvoiceCode(Context context) {
        return getString(context, "invoice_code", "");
    }

    public static String getRemark(Context context) {
        return getString(context, "str_remark", "");
    }

    public static void clearRemark(Context context) {
        // Removes all five invoice and remark keys in one commit, so readers never see a partly
        // cleared set.
        prefs(context).edit().remove("invoice").remove("invoice_type").remove("str_invoice")
                .remove("invoice_code").remove("str_remark").commit();
    }

    // 推广激活是否已上报
    public static boolean spered(Context context) {
        // Set by BannerSpreadUtils only after a successful report, so false also covers failed
        // attempts.
        return prefs(context).getBoolean("spered", false);
    }

    public static void setSpered(Context context, boolean spered) {
        putBoolean(context, "spered", spered);
    }
}
