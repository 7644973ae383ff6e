/*
 * Reads and writes single values in a named private SharedPreferences file, choosing the typed
 * accessor from the runtime type of the value or default passed in.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    public static void setParam(Context context, String key, Object data, String sharePre) {
        SharedPreferences spf = context.getSharedPreferences(sharePre,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();

        // Only Integer, String, Float, Long and Boolean values are written; null or any other type
        // writes nothing, though commit still runs.
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        }

        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object dft, String sharePre) {
        SharedPreferences spf = context.getSharedPreferences(sharePre,
                Context.MODE_PRIVATE);
        Object data = null;
        // The default's type picks the getter; for example, dft 0 reads via getInt and returns an
        // Integer. A null or unsupported default returns null, and a stored value of another type
        // makes the getter throw ClassCastException.
        if (dft instanceof Integer) {
            data = spf.getInt(key, (Integer) dft);
        } else if (dft instanceof String) {
            data = spf.getString(key, (String) dft);
        } else if (dft instanceof Float) {
            data = spf.getFloat(key, (Float) dft);
        } else if (dft instanceof Long) {
            data = spf.getLong(key, (Long) dft);
        } else if (dft instanceof Boolean) {
            data = spf.getBoolean(key, (Boolean) dft);
        }
        return data;
    }

}
