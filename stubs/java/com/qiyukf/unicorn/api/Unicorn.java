/* Stand-in for the Qiyu (Unicorn) customer-service SDK: the in-process service is always available; it keeps
 * the user info it was given and the consultations opened (no chat screen or staff behind them). */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static final List<ConsultSource> consultations = new ArrayList<ConsultSource>();

    public static boolean isServiceAvailable() {
        return true;
    }

    /** null signs the user out. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        consultations.add(source);
    }

    public static List<ConsultSource> getConsultations() {
        return Collections.unmodifiableList(consultations);
    }
}
