/*
 * One background thread whose tasks run strictly one after another, and the main-thread Handler
 * shared with TaskRunner.
 */
package ads.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.task.core.TaskRunner;

public class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = TaskRunner.getMainHandler();
}
