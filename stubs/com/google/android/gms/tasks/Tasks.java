// Stand-in for the Play services Tasks helpers.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    /**
     * A null callable fails the returned task here, whereas the real method throws at once.
     */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    public static <T> Task<T> forResult(T result) {
        return Task.completed(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return Task.completed(null, e);
    }
}
