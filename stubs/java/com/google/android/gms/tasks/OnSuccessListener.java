// Stand-in for Google Play services' OnSuccessListener: receives a Task's result.
package com.google.android.gms.tasks;

/** Told a task's result when it succeeds. */
public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
