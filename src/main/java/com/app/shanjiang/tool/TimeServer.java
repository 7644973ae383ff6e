/*
 * Schedules a repeating wake-up broadcast to TimeReceiver, then asks the app to refresh its
 * bargain time and start its service timer from the callback.
 */
package com.app.shanjiang.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.push.TimeReceiver;

public class TimeServer {
    private static final int minute = 3;//分钟
    private static AlarmManager alarmManager;
    static PendingIntent pi;
    static Intent intent;

    public static void sendTimeBroadCast(Context context){

        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        intent = new Intent(context, TimeReceiver.class);
        intent.setAction("Action.TimeAlarm");
        pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm repeats every 3 × 60 × 1000 = 180000 ms starting now, and RTC_WAKEUP wakes the
        // device. Reusing request code 0 and the same intent with FLAG_UPDATE_CURRENT yields the
        // same PendingIntent, so a repeat call replaces the alarm instead of adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), minute * 60 * 1000, pi);

        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {
                // This runs only when refreshBargainTime invokes the callback.
                MainApp.getAppInstance().runServiceTime();
            }
        });
    }
}
