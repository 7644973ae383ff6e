/*
 * Switches the status bar to dark icons and text on light backgrounds, or back. setLightMode tries
 * two vendor-specific reflection routes first and then the platform flag on Android 6.0+. It stops
 * at the first route that succeeds and returns which route that was, so the platform flag is not
 * set when a vendor route works.
 */
package com.app.shanjiang.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏深色文字（亮色模式）：MIUI、Flyme 与 Android 6.0+ 各自的做法
 */
public class StatusBarUtils {

    /**
     * 设置状态栏为亮色模式（深色文字）
     *
     * @return 1 MIUI，2 Flyme，3 Android 6.0+，0 不支持
     */
    public static int statusBarLightMode(Activity activity) {
        // Always requests dark text; setLightMode with false is the path that clears it.
        return setLightMode(activity, true);
    }

    static int setLightMode(Activity activity, boolean dark) {
        // A null activity or anything below KitKat reports 0 without touching the window.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        Window window = activity.getWindow();
        if (miuiSetStatusBarLightMode(window, dark)) {
            return 1;
        }
        if (flymeSetStatusBarLightMode(window, dark)) {
            return 2;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int vis = decor.getSystemUiVisibility();
            // Sets or clears only the light-status-bar bit and keeps the other visibility flags as
            // they were.
            vis = dark ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(vis);
            return 3;
        }
        return 0;
    }

    private static boolean miuiSetStatusBarLightMode(Window window, boolean dark) {
        try {
            // Any missing class, field or method throws, so on devices without this vendor API the
            // method returns false and the next route is tried.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag sets the bit and passing 0
            // clears it, while the mask limits the change to that one bit.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is read from a static field, hence the null target; the flag word is read
            // from this window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? value | bit : value & ~bit;
            meizuFlags.setInt(lp, value);
            // The change is made on the fetched copy of the attributes, so it only takes effect
            // once they are written back here.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
