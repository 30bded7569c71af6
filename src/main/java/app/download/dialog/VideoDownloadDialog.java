/*
 * Dialog offering download choices for one video. On create it wires a low-quality button that
 * downloads midResolution or falls back to the raw videoUrl, starts a size lookup for videoUrl,
 * and, when a postId is present, shows a loading state and runs loadTask. loadTask fetches and
 * parses the post into an FBVideo, and bindVideo records quality 2, 1 and 3 as the mid, SD and HD
 * resolutions, reveals a button for each one found and starts its size task. Detaching the window
 * cancels loadTask.
 */
package app.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.PlayerActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import app.ads.AdManager;
import app.util.StringHelper;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.model.DownloadTask;
import app.facebook.parse.VideoParser;
import app.core.base.analytics.AnalyticsLogger;
import app.store.data.keyvalue.KeyValueStore;
import app.task.core.BackgroundTask;
import app.task.core.TaskRunner;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadDialog extends Dialog {
    public Context context;
    public View hdButton;
    public View sdButton;
    public View sdStatusView;
    public String title;
    /**
     * The three resolution fields are filled by bindVideo and stay null until a parse result
     * arrives, or when no resolution of that quality exists.
     */
    public FBVideoResolution midResolution;
    public FBVideoResolution sdResolution;
    public FBVideoResolution hdResolution;
    public String videoUrl;
    public View loadingView;
    public View sizeLabel;
    public String postId;
    public String postUrl;

    public VideoDownloadDialog(Context context, String postId, String videoUrl) {
        super(context);
        setContentView(R.layout.dialog_download);
        this.context = context;
        this.postId = postId;
        this.videoUrl = videoUrl;
        // postUrl becomes the folderName and linkUrl of every request built by this dialog.
        this.postUrl = "https://www.facebook.com/" + this.postId;

        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show() and is 7.5/9 of the screen width: a 1080 px screen
        // gives 1080 / 9 * 7.5 = 900 px.
        getWindow().setLayout((int) (FbDownloadHelper.getScreenWidth(App.appContext) / 9 * 7.5), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hdButton = findViewById(R.id.btn_hd);
        // Both quality buttons start hidden, and bindVideo or the postId branch below reveals
        // them.
        hdButton.setVisibility(View.GONE);
        sdButton = findViewById(R.id.btn_sd);
        sdButton.setVisibility(View.GONE);
        sdStatusView = findViewById(R.id.sd_status);
        loadingView = findViewById(R.id.size_loading);
        findViewById(R.id.hd_status);
        sizeLabel = findViewById(R.id.size_lable);


        // The low-quality choice dismisses the dialog and shows an interstitial before enqueueing.
        // If midResolution and videoUrl are both missing, nothing is enqueued.
        findViewById(R.id.low_q).setOnClickListener(v -> {
            dismiss();
            AdManager.showInterstitial();
            if (midResolution != null) {
                DownloadActions.enqueue(buildDownloadRequest(midResolution, title));
            } else {
                if (!TextUtils.isEmpty(videoUrl)) {
                    String name = FbDownloadHelper.buildFileName(videoUrl, "");

                    DownloadTask request = new DownloadTask();
                    request.title = name;
                    request.pageUrl = title;
                    request.folderName = postUrl;
                    request.createdAt = System.currentTimeMillis();
                    request.media = new FBDownloadMedia();
                    request.media.url = videoUrl;
                    request.media.linkUrl = request.folderName;
                    request.media.fileName = request.title;
                    request.media.createdAt = request.createdAt;
                    // The id is the hashCode of the URL, the same rule buildDownloadRequest uses,
                    // so one URL maps to one id on either path.
                    request.media.id = videoUrl.hashCode();
                    request.media.metaType = 1;

                    DownloadActions.enqueue(request);
                }
            }
        });

        TextView sdLabel = findViewById(R.id.sd_label);
        // Size lookup for videoUrl using the same cache-then-fetch pattern as the SD and HD size
        // tasks, shown in the sd_label view.
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object run() throws InterruptedException {
                String size = KeyValueStore.getInstance(App.appContext).get(videoUrl);
                if (TextUtils.isEmpty(size)) {
                    size = String.valueOf(FbDownloadHelper.getRemoteFileSize(videoUrl));
                    KeyValueStore.getInstance(App.appContext).put(videoUrl, size);
                }
                return size;
            }

            @Override
            public void onResult(Object obj) {
                String size = (String) obj;
                if (!TextUtils.isEmpty(size) && !"0".equals(size)) {
                    sdLabel.setText(String.format(App.appContext.getString(R.string.size_sd), FbDownloadHelper.formatFileSize(Long.parseLong(size))));
                } else {
                    sdLabel.setText(R.string.size_sd_no);
                }
            }
        });

        findViewById(R.id.play_this).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(videoUrl)) {
                // context must be an Activity for this cast to succeed.
                PlayerActivity.open((Activity) context, videoUrl, "");
            }
        });

        // Without a postId there is nothing to load, and only the low-quality and play actions
        // remain. With one, the spinner shows and the size and status views stay hidden until
        // bindVideo runs.
        if (!TextUtils.isEmpty(postId)) {
            loadingView.setVisibility(View.VISIBLE);
            sdButton.setVisibility(View.VISIBLE);
            sizeLabel.setVisibility(View.GONE);
            sdStatusView.setVisibility(View.GONE);

            TaskRunner.execute(loadTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps a late result from binding after the window is gone. bindVideo
        // also checks isShowing.
        TaskRunner.cancel(loadTask);
    }

    public BackgroundTask loadTask = new BackgroundTask() {
        @Override
        public Object run() throws InterruptedException {
            try {
                Request.Builder request = new Request.Builder();
                // The URL prefix and the header names and values are resolved from encoded strings
                // at run time, and the prefix is joined with postId.
                request.url(StringHelper.resolve("XA4ZQwAMG1UaRAQYUhsOVhFZWxFDUBxbGwwEVxZZGgoFQ0xACQ==") + postId);
                // The header is removed before it is added, so only one value is sent under that
                // name.
                request.removeHeader(StringHelper.resolve("YQkIQV53Ux8DRw=="));
                request.addHeader(StringHelper.resolve("YQkIQV53Ux8DRw=="), StringHelper.resolve("eRUXWh9aVVVYHUMWHC0EXRdZQwlNfScWBUpDA0gWYxMDBUcNFAJbB1oWdQodXxZhURgmWgcZAUlaHUAAFFImeyd7eFZNXxpdUVoqVhBdW1NNcBtEWxcIHEQBGkpDAEsAAVRcAUMWZxsLUgFfG09eBF0FAg=="));
                request.addHeader(StringHelper.resolve("dxUCWBpT"), StringHelper.resolve("WBUOUh9TCR8DbCZl"));
                Call call = FbDownloadHelper.getHttpClient().newCall(request.build());
                Response response = call.execute();
                // A failed response or a null body falls through to close and returns null. Any
                // exception also returns null, which bindVideo ignores.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String resp = body.string();
                        return VideoParser.parseVideo(resp, AnalyticsLogger.parse(resp));
                    }
                }
                response.close();
            } catch (Throwable throwable) {
                throwable.getMessage();
            }
            return null;
        }

        @Override
        public void onResult(Object obj) {
            FBVideo video = (FBVideo) obj;
            bindVideo(VideoDownloadDialog.this, video);
        }
    };

    /**
     * Returns early if the dialog is no longer showing or the video is null, and in that case the
     * loading view stays visible. For resolutions with qualities [1, 3], the SD and HD buttons are
     * both shown and midResolution is null, so the low-quality button falls back to videoUrl.
     */
    public static void bindVideo(VideoDownloadDialog self, FBVideo video) {
        if (!self.isShowing() || video == null) {
            return;
        }

        self.title = video.title;
        self.midResolution = self.findResolution(video, 2);
        self.sdResolution = self.findResolution(video, 1);
        if (self.sdResolution != null) {
            self.loadingView.setVisibility(View.GONE);
            self.sdButton.setVisibility(View.VISIBLE);
            self.sizeLabel.setVisibility(View.VISIBLE);
            self.sdStatusView.setVisibility(View.VISIBLE);

            self.sdButton.setVisibility(View.VISIBLE);
            self.sdButton.setOnClickListener(new SdClickListener(self, video));

            // The SD size goes to size_lable and the HD size to ctsize_lable, each filled by its
            // own background task.
            TextView mSizeLabel = self.findViewById(R.id.size_lable);
            TaskRunner.execute(new SdSizeTask(self, mSizeLabel));
        } else {
            self.sdButton.setVisibility(View.GONE);
        }

        self.hdResolution = self.findResolution(video, 3);
        if (self.hdResolution != null) {
            self.hdButton.setVisibility(View.VISIBLE);
            self.hdButton.setOnClickListener(new HdClickListener(self, video));

            TextView mSizeLabel = self.findViewById(R.id.ctsize_lable);
            TaskRunner.execute(new HdSizeTask(self, mSizeLabel));
        } else {
            self.hdButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first resolution with quality q, or null when none matches or the list is empty.
     */
    public FBVideoResolution findResolution(FBVideo video, int q) {
        for (FBVideoResolution r : video.resolutions) {
            if (r.quality == q) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds a download task for one resolution under postUrl, using the hashCode of the URL as
     * the media id. metaType is 3 only for quality 3: hdResolution gives 3, while sdResolution and
     * midResolution give 1.
     */
    public final DownloadTask buildDownloadRequest(FBVideoResolution resolution, String pageTitle) {
        DownloadTask request = new DownloadTask();
        request.title = resolution.fileName;
        request.pageUrl = pageTitle;
        request.folderName = postUrl;
        request.createdAt = System.currentTimeMillis();
        request.media = new FBDownloadMedia();
        request.media.url = resolution.url;
        request.media.linkUrl = request.folderName;
        request.media.fileName = request.title;
        request.media.createdAt = request.createdAt;
        request.media.id = request.media.url.hashCode();
        request.media.metaType = resolution.quality == 3 ? 3 : 1;

        return request;
    }
}
