// Stand-in for Google Play services' Tasks: waits for a Task whose answer comes from Android's LocationManager.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    /** Blocks until the task is complete and returns its result (ExecutionException if its work failed). */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        return task.await();
    }
}
