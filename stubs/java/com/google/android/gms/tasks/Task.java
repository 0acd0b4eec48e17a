// Stand-in for Google Play services' Task: an already-finished result handed to listeners on
// the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task holding its result (which may be null). */
public class Task<T> {

    private final T result;

    /** A task that has succeeded with the given result. */
    public Task(T result) {
        this.result = result;
    }

    /** Posts the result to the listener on the main thread; returns this task. */
    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
