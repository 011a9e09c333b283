// Stand-in for the lite-async task executor: the shared background pool used by SimpleTask and
// AsyncTask, and an ordered executor that runs SimpleTasks one after another, each starting
// after the previous one's onPostExecute (or its cancellation).
package com.litesuits.async;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lite-async");
        t.setDaemon(true);
        return t;
    });

    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static OrderedTaskExecutor newOrderedExecutor() {
        return new OrderedTaskExecutor();
    }

    public static class OrderedTaskExecutor {
        private final LinkedList<SimpleTask<?>> mTasks = new LinkedList<SimpleTask<?>>();

        public OrderedTaskExecutor put(SimpleTask<?> task) {
            mTasks.add(task);
            return this;
        }

        public void start() {
            SimpleTask<?> task = mTasks.poll();
            if (task != null) {
                task.mOnFinished = this::start;
                task.execute();
            }
        }
    }
}
