/*
 * Drains a TaskQueue's shared task list on one thread, removing each task under the queue's lock
 * and running it unlocked, then clearing the queue's worker reference.
 */
package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;

final class TaskWorker implements Runnable {
    final TaskQueue owner;

    TaskWorker(TaskQueue queue) {
        this.owner = queue;
    }

    @Override
    public final void run() {
        try {
            Runnable runnable;
            // Sets this thread to Android's default priority before any task runs.
            Process.setThreadPriority(0);
            while (true) {
                synchronized (owner) {
                    if (owner.tasks.isEmpty()) {
                        // The empty check and this clear happen under one lock, so no thread
                        // holding the lock sees a cleared worker while tasks remain.
                        owner.worker = null;
                        return;
                    }
                    runnable = (Runnable) owner.tasks.remove(0);
                }
                if (runnable != null) {
                    // Runs outside the lock so other threads can add tasks meanwhile.
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // a failing task ends the worker; remaining tasks wait for the next enqueue
        } finally {
            synchronized (owner) {
                // Clears only if the reference is still this thread, leaving any other registered
                // worker alone.
                if (owner.worker == Thread.currentThread()) {
                    owner.worker = null;
                }
            }
        }
    }
}
