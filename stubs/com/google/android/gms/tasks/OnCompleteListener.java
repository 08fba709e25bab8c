// Stand-in for Google Play services Tasks: listener called with the Task once it has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
