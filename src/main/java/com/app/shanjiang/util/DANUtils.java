/*
 * Keeps a generated device id under "device_id" in a private preferences file named after the
 * package plus "_dna". activatedDeviceId writes the id only when none is stored, so the first
 * value persists. getDeviceId returns an empty string until that write has happened.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 设备激活：为本设备生成唯一标识并写入 <包名>_dna 的 device_id（HomeActivity 监听该值后上报推广激活）
 */
public class DANUtils {

    public static void activatedDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_dna", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(sp.getString("device_id", ""))) {
            // The id comes from DeviceUuidFactory, so it follows that class's saved or derived
            // UUID.
            String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
            // commit writes synchronously, so a getDeviceId call right after this sees the new id.
            sp.edit().putString("device_id", deviceId).commit();
        }
    }

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_dna", Context.MODE_PRIVATE)
                .getString("device_id", "");
    }
}
