/*
 * Runs a task on the main thread through a Handler bound to the main Looper.
 */
package com.app.shanjiang.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class ThreadUtil {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable task) {
        // post always queues the task, so it runs later even when called from the main thread.
        UI_HANDLER.post(task);
    }
}
