// Stand-in for the lite-async SimpleTask: onPreExecute on the calling thread, then the work of an
// AsyncTask (doInBackground on the shared background pool, onPostExecute posted to the main
// looper unless cancelled, an exception rethrown on the main looper).
package com.litesuits.async;

public abstract class SimpleTask<T> {
    Runnable mOnFinished;
    private final AsyncTask<Void, Void, T> mTask = new AsyncTask<Void, Void, T>() {
        @Override
        protected T doInBackground(Void... params) {
            return SimpleTask.this.doInBackground();
        }

        @Override
        protected void onPostExecute(T result) {
            SimpleTask.this.onPostExecute(result);
        }

        @Override
        void onFinished() {
            finished();
        }
    };

    protected void onPreExecute() {
    }

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    public void execute() {
        onPreExecute();
        if (isCancelled()) {
            finished();
            return;
        }
        mTask.execute();
    }

    private void finished() {
        if (mOnFinished != null) {
            mOnFinished.run();
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    public final AsyncTask.Status getStatus() {
        return mTask.getStatus();
    }
}
