/*
 * Resolves one UUID per process and shares it through a static volatile field. The first
 * construction reads a saved value from device_id.xml. If none is saved, it derives one from
 * ANDROID_ID, then from the telephony device id, and otherwise picks a random UUID, then saves the
 * result. Later constructions return at once and ignore their context; getDeviceUuid returns the
 * shared value.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备唯一标识：优先 ANDROID_ID，其次 IMEI，都不可用时随机生成；首次生成后保存
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Fast path without locking; the second check inside the lock stops two threads from both
        // generating and saving different values.
        if (uuid != null) {
            return;
        }
        synchronized (DeviceUuidFactory.class) {
            if (uuid != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                // A saved value wins over every other source, which keeps a random UUID stable
                // across restarts.
                uuid = UUID.fromString(id);
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // One specific ANDROID_ID value is treated like a missing one and falls through to
                // the telephony id.
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps to
                    // the same UUID.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    String deviceId = null;
                    try {
                        deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (SecurityException e) {
                        // 无读取手机状态权限
                    }
                    // A missing permission or null telephony id leaves deviceId null, which leads
                    // to a random UUID.
                    uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // Saving here makes even a random UUID stable for later processes.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
