/*
 * Drains the owning queue's task list from the front on its own thread, then clears the queue's
 * worker field so the next enqueue starts a fresh thread.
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
            Process.setThreadPriority(0);
            while (!owner.tasks.isEmpty()) {
                runnable = (Runnable) owner.tasks.get(0);
                owner.tasks.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // a failing task ends the worker; remaining tasks wait for the next enqueue
        } finally {
            // Runs on normal exit and on a thrown task alike.
            owner.worker = null;
        }
    }
}
