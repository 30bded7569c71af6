/*
 * Dialog that downloads every video of a post at one chosen quality. The constructor sorts all
 * resolutions of all the post's videos into sd, medium and hd lists by quality. onCreate shows one
 * row for each non-empty list. A tap on a row enqueues one task per resolution in that list, all
 * with the same timestamp, then requests an interstitial and closes the dialog. The resolution
 * objects are changed in place: the sourceUrl set here later becomes each task's pageUrl.
 */
package app.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import java.util.ArrayList;

import app.ads.AdManager;
import app.model.DownloadTask;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;

public class PostDownloadDialog extends Dialog {

    public FBPost post;

    /**
     * Only the constructor fills these lists, and each list drives one row in onCreate.
     */
    public ArrayList<FBVideoResolution> sdResolutions = new ArrayList<>();
    public ArrayList<FBVideoResolution> mediumResolutions = new ArrayList<>();
    public ArrayList<FBVideoResolution> hdResolutions = new ArrayList<>();

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) ((FbDownloadHelper.getScreenWidth(App.appContext)/9)*7.5d), -2);
    }

    public PostDownloadDialog(Context context, FBPost post) {
        super(context);
        setContentView(R.layout.a_dailog_post_download);
        this.post = post;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);

        sdResolutions.clear();
        mediumResolutions.clear();
        hdResolutions.clear();

        for (FBVideo video: post.videos){
            for (FBVideoResolution resolution : video.resolutions) {
                // 如果是单个视频, 多格式
                if (post.videos.size()==1){
                    resolution.sourceUrl = video.url;
                }
                // 1: sd, 2: medium, 3: hd
                switch (resolution.quality){
                    case 1:{
                        sdResolutions.add(resolution);
                        break;
                    }
                    case 2:{
                        mediumResolutions.add(resolution);
                        // This runs for every medium resolution, whatever the video count.
                        // Example: a single video with qualities 1 and 2 gives the sd entry
                        // sourceUrl = video.url and the medium entry sourceUrl = its own url.
                        resolution.sourceUrl= resolution.url;
                        break;
                    }
                    case 3:{
                        hdResolutions.add(resolution);
                        break;
                    }
                }
            }
        }

    }

    /**
     * The task pageUrl comes from sourceUrl and media.url from the resolution's url. time is shared
     * across one batch.
     */
    public final DownloadTask buildTask(FBVideoResolution resolution, long time) {
        DownloadTask downloadTask = new DownloadTask();

        downloadTask.title = resolution.fileName;
        downloadTask.pageUrl = resolution.sourceUrl;
        downloadTask.folderName = post.linkUrl;
        downloadTask.createdAt = time;
        downloadTask.media = new FBDownloadMedia();

        downloadTask.media.url = resolution.url;
        downloadTask.media.linkUrl = post.linkUrl;
        downloadTask.media.fileName = resolution.fileName;
        downloadTask.media.createdAt = downloadTask.createdAt;
        downloadTask.media.id = resolution.url.hashCode();

        // Only quality 3 gets metaType 3; sd and medium both get 1.
        downloadTask.media.metaType = (resolution.quality == 3)?3:1;
        return downloadTask;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: two videos that each have qualities 1 and 3 give two sd entries, two hd entries
        // and no medium entry. lyMedium is hidden, and an HD tap enqueues two tasks that share one
        // createdAt.
        if (hdResolutions.size()>0){
            findViewById(R.id.lyHD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    for (FBVideoResolution hdResolution: hdResolutions){
                        DownloadActions.enqueue(buildTask(hdResolution, now));
                    }
                    // In the HD row the interstitial is requested before dismissing; the other two
                    // rows dismiss first.
                    AdManager.showInterstitial();
                    dismiss();
                }
            });
        }else {
            findViewById(R.id.lyHD).setVisibility(View.GONE);
        }

        if (sdResolutions.size()>0){
            findViewById(R.id.lyLow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    for (FBVideoResolution sdResolution: sdResolutions){
                        DownloadActions.enqueue(buildTask(sdResolution, now));
                    }
                    dismiss();
                    AdManager.showInterstitial();
                }
            });
        }else {
            findViewById(R.id.lyLow).setVisibility(View.GONE);
        }

        if (mediumResolutions.size()>0){
            findViewById(R.id.lyMedium).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    for (FBVideoResolution mediumResolution: mediumResolutions){
                        DownloadActions.enqueue(buildTask(mediumResolution, now));
                    }
                    dismiss();
                    AdManager.showInterstitial();
                }
            });
        }else {
            findViewById(R.id.lyMedium).setVisibility(View.GONE);
        }
    }
}
