/*
 * TaskRunner.execute stores the Future here. cancel sets the flag first and then cancels the
 * Future with interruption, which interrupts run if it is running. Both fields are volatile, so
 * the worker thread and the main thread see the change.
 */
package app.task.core;

import java.util.concurrent.Future;

/**
 * Work run off the main thread by TaskRunner; onResult gets run's value on the main thread unless
 * the task was cancelled first.
 */
public abstract class BackgroundTask<T> {
    public volatile boolean cancelled;
    public volatile Future<?> future;

    public abstract T run() throws InterruptedException;

    public void onResult(T result) {
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
