/*
 * Deletes everything inside the app's external cache directory while keeping the directory itself,
 * and does so only when external storage is mounted; cleanExternalCache checks the storage state
 * and then hands the directory to the recursive deleteContents.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存文件
 */
public class DataCleanManager {

    /** 清除外部存储上的应用缓存 /Android/data/<包名>/cache（图片缓存等） */
    public static void cleanExternalCache(Context context) {
        // Without a mounted volume there is no external cache to clear, so nothing happens.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a missing path, a path that is not a directory, or an I/O
        // error, so all three cases end the recursion quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory is emptied first because File.delete fails on a directory that still
                // has entries.
                deleteContents(file);
            }
            // Any false result from delete is ignored, so a file that cannot be removed is left in
            // place and the loop carries on.
            file.delete();
        }
    }
}
