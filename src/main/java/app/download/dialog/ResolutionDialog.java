/*
 * Dialog that offers one video's HD, low and medium resolutions, each with its file size, and
 * enqueues a download for the one tapped. onCreate looks up each quality with findResolution. For
 * each quality found it wires the row and starts a background size lookup, and it hides the row of
 * a missing quality. A play button opens PlayerActivity with the low url, or else the medium url.
 * video, title and linkUrl come from the constructor and are saved to and restored from a Bundle
 * under matching keys.
 */
package app.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.PlayerActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import app.store.data.keyvalue.KeyValueStore;
import app.ads.AdManager;
import app.model.DownloadTask;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.task.core.BackgroundTask;
import app.task.core.TaskRunner;

public class ResolutionDialog extends Dialog {
    public FBVideo video;
    /**
     * These three fields are set in onCreate by findResolution and are null when the video has no
     * entry of that quality. Click handlers and size tasks read them when they run.
     */
    public FBVideoResolution hdResolution;
    public FBVideoResolution lowResolution;
    public FBVideoResolution mediumResolution;

    /**
     * The context is cast to Activity for PlayerActivity.open, so it must be an Activity.
     */
    public Context context;
    public String title;
    public String linkUrl;

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) ((FbDownloadHelper.getScreenWidth(App.appContext)/9)*7.5d), -2);
    }

    public ResolutionDialog(Context context, FBVideo video, String title, String linkUrl) {
        super(context);
        setContentView(R.layout.a_dailog_video_resolution);
        this.video = video;
        this.context = context;
        this.title = title;
        this.linkUrl = linkUrl;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the first entry in this dialog's video whose quality matches, or null when none
     * does.
     */
    public FBVideoResolution findResolution(int resolution) {
        for (FBVideoResolution candidate : video.resolutions) {
            if (candidate.quality == resolution) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * createdAt is taken on each call, so every task gets its own time, unlike the shared batch
     * time in PostDownloadDialog.
     */
    public final DownloadTask buildTask(FBVideoResolution resolution, String videoUrl) {
        DownloadTask downloadTask = new DownloadTask();

        downloadTask.title = resolution.fileName;
        // The task pageUrl is the video's own url, while media.url is the chosen resolution's url.
        // Both are kept.
        downloadTask.pageUrl = videoUrl;
        downloadTask.folderName = linkUrl;
        downloadTask.createdAt = System.currentTimeMillis();
        downloadTask.media = new FBDownloadMedia();

        downloadTask.media.url = resolution.url;
        downloadTask.media.linkUrl = linkUrl;
        downloadTask.media.fileName = resolution.fileName;
        downloadTask.media.createdAt = downloadTask.createdAt;
        downloadTask.media.id = resolution.url.hashCode();

        // quality 3 is HD
        downloadTask.media.metaType = (resolution.quality == 3)?3:1;

        return downloadTask;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState under the same three keys. The
        // restored video replaces the constructor's video before the resolutions are looked up.
        if (savedInstanceState != null) {
            video = savedInstanceState.getParcelable("fbVideoModel");
            this.title = savedInstanceState.getString("title");
            this.linkUrl = savedInstanceState.getString("linkUrl");
        }

        // Rows are set up in the order HD, low, medium, and each starts its own size lookup.
        hdResolution = findResolution(3);
        if (null!=hdResolution){
            findViewById(R.id.lyHD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed and the interstitial requested before the task is
                    // built and enqueued.
                    dismiss();
                    AdManager.showInterstitial();
                    DownloadActions.enqueue(buildTask(hdResolution, video.url));
                }
            });
            final TextView txtHdSize = (TextView)findViewById(R.id.txtHdSize);

            // This is the same cache-then-remote lookup as in MediaInfoDialog, keyed by the HD
            // resolution's url. On a miss the size is fetched and stored. onResult shows the
            // formatted size, or the unknown-size text for an empty or "0" value.
            TaskRunner.execute( new BackgroundTask() {
                @Override
                public Object run() throws InterruptedException {
                    String size = KeyValueStore.getInstance(App.appContext).get(hdResolution.url);
                    if (TextUtils.isEmpty(size)) {
                        size = String.valueOf(FbDownloadHelper.getRemoteFileSize(hdResolution.url));
                        KeyValueStore.getInstance(App.appContext).put(hdResolution.url, size);
                    }
                    return size;
                }

                @Override
                public void onResult(Object result) {
                    String size = (String) result;
                    if (!TextUtils.isEmpty(size) &&!"0".equals(size)){
                        txtHdSize.setText(
                                String.format(App.appContext.getString(R.string.download_tab_media_size), FbDownloadHelper.formatFileSize(Long.valueOf(size)))
                        );
                    }else {
                        txtHdSize.setText(R.string.download_tab_unknown_media_size);
                    }

                }
            });

        }else {
            findViewById(R.id.lyHD).setVisibility(View.GONE);
        }

        lowResolution = findResolution(1);
        if (null!=lowResolution){
            findViewById(R.id.lyLow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    AdManager.showInterstitial();
                    DownloadActions.enqueue(buildTask(lowResolution, video.url));
                }
            });
            final TextView txtLowSize = (TextView)findViewById(R.id.txtLowSize);

            // Same lookup as the HD row, keyed by the low resolution's url.
            TaskRunner.execute( new BackgroundTask() {
            @Override
            public Object run() throws InterruptedException {
                String size = KeyValueStore.getInstance(App.appContext).get(lowResolution.url);
                if (TextUtils.isEmpty(size)) {
                    size = String.valueOf(FbDownloadHelper.getRemoteFileSize(lowResolution.url));
                    KeyValueStore.getInstance(App.appContext).put(lowResolution.url, size);
                }
                return size;
            }

            @Override
            public void onResult(Object result) {
                String size = (String) result;
                if (!TextUtils.isEmpty(size) &&!"0".equals(size)){
                    txtLowSize.setText(
                            String.format(App.appContext.getString(R.string.download_tab_media_size), FbDownloadHelper.formatFileSize(Long.valueOf(size)))
                    );
                }else {
                    txtLowSize.setText(R.string.download_tab_unknown_media_size);
                }
            }
        });
        }else {
            findViewById(R.id.lyLow).setVisibility(View.GONE);
        }

        mediumResolution = findResolution(2);
        if (null!=mediumResolution){
            findViewById(R.id.lyMedium).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    AdManager.showInterstitial();
                    DownloadActions.enqueue(buildTask(mediumResolution, video.url));
                }
            });
            final TextView txtMediumSize = (TextView)findViewById(R.id.txtMediumSize);

            // Same lookup as the HD row, keyed by the medium resolution's url.
            TaskRunner.execute( new BackgroundTask() {
                @Override
                public Object run() throws InterruptedException {
                    String size = KeyValueStore.getInstance(App.appContext).get(mediumResolution.url);
                    if (TextUtils.isEmpty(size)) {
                        size = String.valueOf(FbDownloadHelper.getRemoteFileSize(mediumResolution.url));
                        KeyValueStore.getInstance(App.appContext).put(mediumResolution.url, size);
                    }
                    return size;
                }

                @Override
                public void onResult(Object result) {
                    String size = (String) result;
                    if (!TextUtils.isEmpty(size) &&!"0".equals(size)){
                        txtMediumSize.setText(
                                String.format(App.appContext.getString(R.string.download_tab_media_size), FbDownloadHelper.formatFileSize(Long.valueOf(size)))
                        );
                    }else {
                        txtMediumSize.setText(R.string.download_tab_unknown_media_size);
                    }
                }
            });

        }else {
           findViewById(R.id.lyMedium).setVisibility(View.GONE);
        }


        // Playback needs a low or medium entry, and HD is never played. Example: a video with only
        // HD hides the button, and a video with both low and medium plays the low url.
        if (lowResolution==null && mediumResolution==null){
            findViewById(R.id.btnPlayVideo).setVisibility(View.GONE);
        }else {
            findViewById(R.id.btnPlayVideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lowResolution!=null){
                        PlayerActivity.open((Activity) context, lowResolution.url, title);
                    }else {
                        if (mediumResolution!=null){
                            PlayerActivity.open((Activity) context, mediumResolution.url, title);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        // With no video, null is returned and none of the three keys is written.
        if (video == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("fbVideoModel", video);
        bundle.putString("title", title );
        bundle.putString("linkUrl", linkUrl );
        return bundle;
    }

}
