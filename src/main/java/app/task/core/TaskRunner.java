/*
 * Shares one unbounded cached thread pool and one main-thread Handler. runInBackground only hands
 * a Runnable to the pool. runOnUiThread runs at once on the main thread and posts from any other
 * thread. execute wraps a BackgroundTask so that its result reaches onResult on the main thread.
 */
package app.task.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks and Runnables on a shared thread pool and posts back to the main thread.
 */
public class TaskRunner {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static Handler mainHandler;

    /**
     * Created on first use and synchronized, so threads asking at the same moment get the same
     * Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // An InterruptedException from run, the usual result of cancel interrupting
                    // the worker, ends the task with no callback; other exceptions are not caught
                    // here and stay in the Future.
                    final T result = task.run();
                    // Cancellation is checked before posting and again on the main thread, because
                    // cancel may arrive while the post waits in the queue.
                    if (task.isCancelled()) {
                        return;
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.isCancelled()) {
                                task.onResult(result);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // cancelled
                }
            }
        });
    }

    public static void cancel(BackgroundTask<?> task) {
        // A null task is ignored.
        if (task != null) {
            task.cancel();
        }
    }
}
