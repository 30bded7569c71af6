/*
 * Centered dialog for one media URL. It shows the file's size, and its download button turns the
 * title and URL into a DownloadTask and hands it to DownloadActions. onCreate wires the buttons,
 * binds sizeText and starts sizeLoader, and onDetachedFromWindow cancels that loader. Size lookups
 * first read a KeyValueStore entry keyed by the URL and fall back to a remote size query whose
 * answer is stored under the same key.
 */
package app.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import app.store.data.keyvalue.KeyValueStore;
import app.model.DownloadTask;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.task.core.BackgroundTask;
import app.task.core.TaskRunner;

public class MediaInfoDialog extends Dialog {
    public String title;
    public String url;
    public TextView sizeText;

    /**
     * TaskRunner runs run() and passes its return value, a size string, to onResult, which parses
     * it as a long for formatFileSize.
     */
    public BackgroundTask sizeLoader = new BackgroundTask() {
        @Override
        public Object run() throws InterruptedException {
            String size = KeyValueStore.getInstance(App.appContext).get(url);
            if (TextUtils.isEmpty(size)) {
                size = String.valueOf(FbDownloadHelper.getRemoteFileSize(url));
                // The remote answer is stored whatever it is. A stored "0" is not empty, so later
                // opens reuse it and show the unknown-size text without querying again.
                KeyValueStore.getInstance(App.appContext).put(url, size);
            }
            return size;
        }

        @Override
        public void onResult(Object result) {
            String size = (String) result;
            // sizeText stays null until onCreate binds it, so a result that arrives before that is
            // dropped.
            if (sizeText != null){
                sizeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(size) && !"0".equals(size)){
                    sizeText.setText(
                            String.format(App.appContext.getString(R.string.download_tab_media_size), FbDownloadHelper.formatFileSize(Long.valueOf(size)))
                    );
                }else {
                    sizeText.setText(R.string.download_tab_unknown_media_size);
                }
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // The width is 7.5/9 of the screen width: 1080 / 9 = 120, and 120 * 7.5 = 900 px. -2 is
        // WRAP_CONTENT, so the height follows the content.
        getWindow().setLayout((int) ((FbDownloadHelper.getScreenWidth(App.appContext) / 9) * 7.5d), -2);
    }

    public MediaInfoDialog(Context context, String str, String str2) {
        super(context);
        setContentView(R.layout.download_do_dialog_info);
        title = str;
        url = str2;
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    public static DownloadTask taskOf(MediaInfoDialog dialog){
        return dialog.buildTask();
    }

    /**
     * The task keeps the caller's title when it is non-empty and otherwise uses the name from
     * buildFileName. media.fileName is always that built name. folderName and linkUrl are empty,
     * and id is url.hashCode(), so the same URL always yields the same id. metaType 2 is the value
     * PostDialog marks as image.
     */
    public final DownloadTask buildTask() {
        long currentTimeMillis = System.currentTimeMillis();
        DownloadTask downloadTask = new DownloadTask();

        String title = FbDownloadHelper.buildFileName(url, this.title);
        if (!TextUtils.isEmpty(this.title)){
            downloadTask.title = this.title;
        }else {
            downloadTask.title = title;
        }

        downloadTask.pageUrl = this.url;
        downloadTask.folderName = "";
        downloadTask.createdAt = currentTimeMillis;
        downloadTask.media = new FBDownloadMedia();

        downloadTask.media.url = url;
        downloadTask.media.linkUrl = "";
        downloadTask.media.fileName = title;
        downloadTask.media.createdAt = downloadTask.createdAt;
        downloadTask.media.id = url.hashCode();
        downloadTask.media.metaType = 2;
        return downloadTask;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DownloadActions.enqueue(taskOf(MediaInfoDialog.this));
            }
        });
        // sizeText is bound before the loader starts so that onResult has a view to fill.
        sizeText = findViewById(R.id.text_file_size);
        TaskRunner.execute(sizeLoader);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskRunner.cancel(sizeLoader);
    }
}
