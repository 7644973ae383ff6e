/*
 * Models one chat session row for data binding: shop name and icon, last message, unread count,
 * session time and the contact's id. Changes to the time, unread count or last message notify
 * their bound views. The stored time is raw epoch milliseconds. fromToday turns it into Chinese
 * relative-time text, and the getter recomputes that text on each call.
 */
package com.app.shanjiang.user.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.app.shanjiang.BR;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class SessionListResponce extends BaseObservable implements Serializable{
    private String shopName;
    private String lastMessage;
    private int unReadCount;
    private long sessionTime;
    private String shopIcon;
    private String contactId;//会话人的id
    /**
     * All spans are in seconds; a month is taken as 30 days and a year as 12 such months, that is
     * 360 days (31104000 s).
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 12 * ONE_MONTH;
    /**
     * The parameter order (icon first, contact id last) differs from the field order, so callers
     * must pass arguments in this order.
     */
    public SessionListResponce(String shopIcon, String shopName, String lastMessage, int unReadCount,long sessionTime,String contactId) {
        this.shopIcon = shopIcon;
        this.contactId = contactId;
        this.shopName = shopName;
        this.lastMessage = lastMessage;
        this.unReadCount = unReadCount;
        this.sessionTime = sessionTime;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 gives "12".
     */
    private String appendValue(long value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Takes epoch milliseconds and compares them at whole-second precision with the current clock;
     * the hour, minute, month and day parts come from a Calendar in the default time zone.
     */
    public static String fromToday(long mTime) {
        String beforeValue = "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mTime);
        long timeInSeconds = mTime / 1000;
        long nowInSeconds = new Date().getTime() / 1000;
        long deltaBetweenNowAndMessage = nowInSeconds - timeInSeconds;
        // Buckets use elapsed time, not calendar days. Exactly 3600 s gives "60 minutes ago", and
        // 5400 s gives "1 hour 30 minutes ago". A time in the future yields a negative delta,
        // which lands in this first branch.
        if (deltaBetweenNowAndMessage <= ONE_HOUR) {
            beforeValue = (deltaBetweenNowAndMessage / ONE_MINUTE) + "分钟前";
        } else if (deltaBetweenNowAndMessage <= ONE_DAY) {
            beforeValue = (deltaBetweenNowAndMessage / ONE_HOUR) + "小时" + ((deltaBetweenNowAndMessage % ONE_HOUR) / ONE_MINUTE)
                    + "分钟前";
        } else if (deltaBetweenNowAndMessage <= ONE_DAY * 2) {
            // Anything from just over 24 to 48 hours back is labelled yesterday, even if it falls
            // on an earlier calendar date. Hour and minute are not padded, so 9:05 prints as 9点5分.
            beforeValue = "昨天" + c.get(Calendar.HOUR_OF_DAY) + "点" + c.get(Calendar.MINUTE) + "分";
        }  else if (deltaBetweenNowAndMessage <= ONE_DAY * 3) {
            beforeValue = "前天" + c.get(Calendar.HOUR_OF_DAY) + "点" + c.get(Calendar.MINUTE) + "分";
        } else if (deltaBetweenNowAndMessage <= ONE_MONTH) {
            beforeValue = (deltaBetweenNowAndMessage / ONE_DAY) + "天前" + c.get(Calendar.HOUR_OF_DAY) + "点"
                    + c.get(Calendar.MINUTE) + "分";
        } else if (deltaBetweenNowAndMessage <= ONE_YEAR) {
            // A delta of 40 days (3456000 s) gives 1 month and 10 days ago, followed by the clock
            // time.
            beforeValue = (deltaBetweenNowAndMessage / ONE_MONTH) + "个月" + (deltaBetweenNowAndMessage % ONE_MONTH) / ONE_DAY
                    + "天前" + c.get(Calendar.HOUR_OF_DAY) + "点" + c.get(Calendar.MINUTE) + "分";
        } else {
            // Beyond 360 days, the text shows the whole years elapsed plus the calendar month and
            // day; Calendar.MONTH is zero-based, hence the +1.
            beforeValue = (deltaBetweenNowAndMessage / ONE_YEAR) + "年前" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH)
                    + "日";
        }

        return beforeValue;
    }

    /**
     * The text is relative to the moment of the call, so a bound view only refreshes it when the
     * binding re-reads the property.
     */
    @Bindable
    public String getSessionTime() {
        return fromToday(sessionTime);
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
        notifyPropertyChanged(BR.sessionTime);
    }

    @Bindable
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        notifyPropertyChanged(BR.unReadCount);
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Bindable
    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        notifyPropertyChanged(BR.lastMessage);
    }
}
