// Stand-in for Google Play services' Task: the pending answer of a location call, worked out on a background
// thread from Android's LocationManager.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class Task<TResult> {
    private final CountDownLatch done = new CountDownLatch(1);
    private TResult result;
    private Exception failure;

    /** Starts the work on a thread of its own; the task is complete when it ends. */
    public Task(Callable<TResult> work) {
        Thread thread = new Thread(() -> {
            try {
                result = work.call();
            } catch (Exception e) {
                failure = e;
            }
            done.countDown();
        }, "gms-task");
        thread.setDaemon(true);
        thread.start();
    }

    /** The result; throws IllegalStateException while the work is still running. */
    public TResult getResult() {
        if (done.getCount() > 0) throw new IllegalStateException("Task is not yet complete");
        if (failure != null) throw new RuntimeException(failure);
        return result;
    }

    TResult await() throws ExecutionException, InterruptedException {
        done.await();
        if (failure != null) throw new ExecutionException(failure);
        return result;
    }
}
