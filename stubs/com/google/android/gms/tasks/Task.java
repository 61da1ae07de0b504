// Stand-in for the Play services Task: a result or error delivered to listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    static <T> Task<T> completed(T result, Exception error) {
        Task<T> task = new Task<>();
        task.complete(result, error);
        return task;
    }

    synchronized void complete(T result, Exception error) {
        this.result = result;
        this.error = error;
        done = true;
        for (Runnable r : pending) {
            post(r);
        }
        pending.clear();
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return add(() -> {
            if (error == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return add(() -> {
            if (error != null) {
                listener.onFailure(error);
            }
        });
    }

    // These tasks are never cancelled.
    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }

    private synchronized Task<T> add(Runnable r) {
        if (done) {
            post(r);
        } else {
            pending.add(r);
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
