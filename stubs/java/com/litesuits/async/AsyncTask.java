// Stand-in for the lite-async AsyncTask: doInBackground(params) on the shared background pool,
// onPostExecute posted to the main looper unless cancelled. An exception thrown by
// doInBackground is rethrown on the main looper.
package com.litesuits.async;

public abstract class AsyncTask<Params, Progress, Result> {
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private volatile boolean mCancelled;
    private volatile Status mStatus = Status.PENDING;
    private Thread mWorker;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    // Runs on the main looper after onPostExecute, or in its place once cancelled.
    void onFinished() {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        mStatus = Status.RUNNING;
        TaskExecutor.BACKGROUND.execute(() -> {
            Result result = null;
            synchronized (this) {
                mWorker = Thread.currentThread();
            }
            try {
                if (!mCancelled) {
                    result = doInBackground(params);
                }
            } catch (RuntimeException e) {
                TaskExecutor.postToMain(() -> {
                    mStatus = Status.FINISHED;
                    throw e;
                });
                return;
            } finally {
                synchronized (this) {
                    mWorker = null;
                    Thread.interrupted();
                }
            }
            final Result r = result;
            TaskExecutor.postToMain(() -> {
                if (!mCancelled) {
                    onPostExecute(r);
                }
                mStatus = Status.FINISHED;
                onFinished();
            });
        });
        return this;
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

    public final Status getStatus() {
        return mStatus;
    }
}
