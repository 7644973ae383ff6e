/*
 * Runs queued Runnables one after another on a single background thread, which enqueue starts
 * lazily and the worker clears once the list is empty.
 */
package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

public final class TaskQueue {
    private static TaskQueue instance = new TaskQueue();
    Thread worker = null;
    LinkedList<Runnable> tasks = new LinkedList<>();

    public static TaskQueue getInstance() {
        return instance;
    }

    public final synchronized void enqueue(Runnable runnable) {
        tasks.add(runnable);
        // A new thread starts only when none is running.
        if (worker == null) {
            worker = new Thread(new TaskWorker(this));
            worker.start();
        }
    }

}
