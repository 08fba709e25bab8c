// Stand-in for Google Play services Tasks: the outcome of an asynchronous call; listeners run on the Android main looper.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * A Task is made and completed through a {@link TaskCompletionSource}. Listeners added before the
 * completion run when it happens; listeners added later are posted to the main looper.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** Throws IllegalStateException before completion, and a RuntimeException wrapping the failure. */
    public abstract TResult getResult();

    /** Throws the failure itself when it is an instance of exceptionType. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /** The activity is not used to scope the listener: it runs even after the activity stopped. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
