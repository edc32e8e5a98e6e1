// Stand-in for play-services-tasks: the outcome of a piece of work; listeners run on the main thread once it completes.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    synchronized void finish(TResult value, Exception failure) {
        result = value;
        exception = failure;
        complete = true;
        notifyAll();
        for (Runnable r : waiting) MAIN.post(r);
        waiting.clear();
    }

    synchronized void await() throws InterruptedException {
        while (!complete) wait();
    }

    private synchronized Task<TResult> whenComplete(Runnable r) {
        if (complete) MAIN.post(r); else waiting.add(r);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return whenComplete(() -> { if (isSuccessful()) listener.onSuccess(result); });
    }

    /**
     * The library removes an activity-scoped listener when the activity stops. This stub still
     * calls it after onStop, and this overload and the failure one skip it only once the activity
     * is destroyed.
     */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return whenComplete(() -> { if (!activity.isDestroyed() && isSuccessful()) listener.onSuccess(result); });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return whenComplete(() -> { if (!activity.isDestroyed() && exception != null) listener.onFailure(exception); });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }
}
