// Stand-in for the lite-async SimpleTask: onPreExecute on the calling thread, doInBackground on
// the shared background pool, onPostExecute posted to the main looper unless cancelled. An
// exception thrown by doInBackground is rethrown on the main looper.
package com.litesuits.async;

public abstract class SimpleTask<T> {
    private volatile boolean mCancelled;
    private Thread mWorker;
    Runnable mOnFinished;

    protected void onPreExecute() {
    }

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    public void execute() {
        onPreExecute();
        if (mCancelled) {
            finished();
            return;
        }
        TaskExecutor.BACKGROUND.execute(() -> {
            T result = null;
            synchronized (this) {
                mWorker = Thread.currentThread();
            }
            try {
                if (!mCancelled) {
                    result = doInBackground();
                }
            } catch (RuntimeException e) {
                TaskExecutor.postToMain(() -> {
                    throw e;
                });
                return;
            } finally {
                synchronized (this) {
                    mWorker = null;
                    Thread.interrupted();
                }
            }
            final T r = result;
            TaskExecutor.postToMain(() -> {
                if (!mCancelled) {
                    onPostExecute(r);
                }
                finished();
            });
        });
    }

    private void finished() {
        if (mOnFinished != null) {
            mOnFinished.run();
        }
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (mCancelled) {
            return false;
        }
        mCancelled = true;
        if (mayInterruptIfRunning && mWorker != null) {
            mWorker.interrupt();
        }
        return true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
