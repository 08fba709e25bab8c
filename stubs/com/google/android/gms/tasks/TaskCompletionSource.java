// Stand-in for Google Play services Tasks: the producer side that completes a Task with a result or an exception.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> mTask = new TaskImpl<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        mTask.complete(result, null);
    }

    public void setException(Exception e) {
        mTask.complete(null, e);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {

        private boolean mComplete;
        private TResult mResult;
        private Exception mException;
        private final ArrayList<Runnable> mWaiting = new ArrayList<>();

        private void complete(TResult result, Exception e) {
            ArrayList<Runnable> waiting;
            synchronized (this) {
                if (mComplete)
                    throw new IllegalStateException("Task is already complete");
                mComplete = true;
                mResult = result;
                mException = e;
                waiting = new ArrayList<>(mWaiting);
                mWaiting.clear();
            }
            // Listeners run on the main looper: inline when completing there, posted otherwise.
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            for (Runnable r : waiting) {
                if (onMain)
                    r.run();
                else
                    post(r);
            }
        }

        private void add(Runnable r) {
            synchronized (this) {
                if (!mComplete) {
                    mWaiting.add(r);
                    return;
                }
            }
            post(r);
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public synchronized boolean isSuccessful() {
            return mComplete && mException == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!mComplete)
                throw new IllegalStateException("Task is not yet complete");
            // Google's Tasks throw RuntimeExecutionException here, while this stub throws a plain
            // RuntimeException that wraps the failure.
            if (mException != null)
                throw new RuntimeException(mException);
            return mResult;
        }

        @Override
        public synchronized <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (mComplete && exceptionType.isInstance(mException))
                throw exceptionType.cast(mException);
            return getResult();
        }

        @Override
        public synchronized Exception getException() {
            return mException;
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            add(new Runnable() {
                @Override
                public void run() {
                    if (mException == null)
                        listener.onSuccess(mResult);
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
            add(new Runnable() {
                @Override
                public void run() {
                    if (mException != null)
                        listener.onFailure(mException);
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
            add(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
            return this;
        }
    }
}
