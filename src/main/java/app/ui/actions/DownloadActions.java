/*
 * enqueue adds a row once per url and starts fetch on a pool thread; restart continues a stored
 * row from the bytes on disk; pause cancels the running Call. fetch streams the response into the
 * file, writes progress to the row about twice a second, and on success hands the task to
 * FbDownloadDao and removes the row. The calls map links these: it holds at most one live Call per
 * download_id, pause removes from it, and fetch's error path checks it to decide whether it still
 * owns the row's status.
 */
package app.ui.actions;

import android.content.ContentValues;
import android.os.Environment;

import com.google.gson.Gson;
import com.solrorix.fbdownloader.App;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.db.DownloadDao;
import app.db.FbDownloadDao;
import app.event.ParseFinishedEvent;
import app.model.DownloadItem;
import app.model.DownloadTask;
import app.task.core.TaskRunner;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download engine. Each task gets one Downloading row keyed by download_id (the media id) and
 * is fetched with the shared client into the app's download folder. Row states: 6 queued, 1
 * downloading, 3 downloading with a speed, -1 paused, -2 failed.
 */
public class DownloadActions {

    // Running requests by download_id; pause cancels them.
    public static final Map<Integer, Call> calls = new ConcurrentHashMap<>();

    public static File getDownloadDir() {
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback to internal storage.
        File dir = App.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(App.appContext.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Adds the row and starts the fetch. A task whose url already has a row is not downloaded
     * twice.
     */
    public static void enqueue(final DownloadTask task) {
        // The row key is task.media.id narrowed to int, and the file goes in the download folder
        // under media.fileName.
        final DownloadItem item = new DownloadItem(task, (int) task.media.id, new File(getDownloadDir(), task.media.fileName).getPath());
        // 6 marks the row as queued until fetch writes 1.
        item.state = 6;
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean added;
                // One check-and-insert at a time, so a task queued twice at once gets one row.
                synchronized (DownloadActions.class) {
                    added = DownloadDao.addDownloadIfNew(item);
                }
                if (added) {
                    // A new task starts from the first byte; only restart continues a file.
                    new File(item.path).delete();
                    // fetch runs on this same pool thread and blocks it until the download ends.
                    fetch(task, item.downloadId, item.path);
                }
            }
        });
    }

    /**
     * Resumes the row of this url from the bytes already in path.
     */
    public static void restart(final String url, final String path, final String name) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only the first matching row without a running Call is restarted, so a url that
                // is already downloading is left alone.
                ArrayList<DownloadItem> items = DownloadDao.getDownloads();
                if (items == null) {
                    return;
                }
                for (DownloadItem item : items) {
                    if (url != null && url.equals(item.url) && !calls.containsKey(item.downloadId)) {
                        // The task is rebuilt from the JSON stored in the row, so it uses the
                        // media URL saved when the row was added.
                        DownloadTask task = new Gson().fromJson(item.json, DownloadTask.class);
                        setStatus(item.downloadId, 6);
                        // path comes from the caller, not from the row; its current length is
                        // where fetch resumes.
                        fetch(task, item.downloadId, path);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Stops the running fetch; the row stays, paused, so restart can resume it.
     */
    public static void pause(int downloadId) {
        // Removed before cancelling, so fetch's error path finds no newer call and writes -1 again
        // after its last progress update.
        Call call = calls.remove(downloadId);
        if (call != null) {
            call.cancel();
        }
        setStatus(downloadId, -1);
    }

    /**
     * Also sets the speed to 0, so a queued, paused or failed row shows no rate.
     */
    public static void setStatus(int downloadId, int status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        values.put("download_speed", 0);
        DownloadDao.updateDownload(values, downloadId);
    }

    public static void removeFile(int downloadId, String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Writes status, progress, total and speed in one update; fetch's loop passes status 3.
     */
    public static void update(int downloadId, int status, long done, long total, long speed) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        values.put("download_complete", done);
        values.put("download_total", total);
        values.put("download_speed", speed);
        DownloadDao.updateDownload(values, downloadId);
    }

    /**
     * Runs on the calling (background) thread. A partial file is continued with a Range request;
     * on success the post and its media are saved, the row is dropped and ParseFinishedEvent
     * posted.
     */
    public static void fetch(DownloadTask task, int downloadId, String path) {
        File file = new File(path);
        // The resume point is the file's length; e.g. 1,000,000 bytes on disk sends Range:
        // bytes=1000000-, and a missing file has length 0, so no Range header is sent.
        long done = file.length();
        Request.Builder builder = new Request.Builder().url(task.media.url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        Call call = FbDownloadHelper.getHttpClient().newCall(builder.build());
        // Registered before the request is sent, so pause can cancel it even while it is
        // connecting.
        calls.put(downloadId, call);
        setStatus(downloadId, 1);
        try {
            Response response = call.execute();
            try {
                // A non-2xx answer is thrown, so the catch below marks the row failed unless the
                // call was cancelled.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // A server that ignores the range sends the whole file again.
                if (response.code() != 206) {
                    done = 0;
                }
                long length = response.body().contentLength();
                // total is the whole file size. With a 206 the body is only the rest, e.g. done
                // 1000 plus length 4000 gives 5000; an unknown length of -1 gives 0.
                long total = length < 0 ? 0 : done + length;
                InputStream in = response.body().byteStream();
                // Appends only when continuing; after a full 200 answer done is 0 and the file is
                // overwritten.
                FileOutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastTime = System.currentTimeMillis();
                    long lastDone = done;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        // Progress is written at most every 500 ms, not for every 8 KB buffer.
                        // Because now - lastTime is at least 500 here, the speed never divides by
                        // zero; e.g. 1,048,576 bytes in 500 ms gives 1048576 * 1000 / 1024 / 500 =
                        // 2048.
                        if (now - lastTime >= 500) {
                            // download_speed holds KB/s
                            update(downloadId, 3, done, total, (done - lastDone) * 1000 / 1024 / (now - lastTime));
                            lastTime = now;
                            lastDone = done;
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        } catch (Throwable e) {
            // Set last, over any progress written meanwhile: a paused (cancelled) call stays
            // paused, anything else failed; a restart already running keeps its row.
            calls.remove(downloadId, call);
            // The two-argument remove above drops only this call's own entry, so a newer Call
            // stored by restart keeps containsKey true and this write is skipped.
            if (!calls.containsKey(downloadId)) {
                setStatus(downloadId, call.isCanceled() ? -1 : -2);
            }
            return;
        }
        // The same two-argument remove as in the error path, so a newer Call under this id is not
        // dropped.
        calls.remove(downloadId, call);
        // The finished file's path is set on the media before the post is saved.
        task.media.path = path;
        // FbDownloadDao shares one ContentValues and checks, then inserts: one save at a time.
        synchronized (DownloadActions.class) {
            FbDownloadDao.savePost(task);
            DownloadDao.deleteDownload(downloadId);
            EventBus.getDefault().post(new ParseFinishedEvent());
        }
    }
}
