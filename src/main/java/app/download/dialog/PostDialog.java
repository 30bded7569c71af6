/*
 * Bottom sheet that lists every video and image of one FBPost, shows a count line and turns taps
 * into downloads. items holds the videos first, then the images, and MediaAdapter binds each row.
 * Tapping a video opens ResolutionDialog, and tapping an image enqueues an image task at once. The
 * download-all button opens PostDownloadDialog for the videos and enqueues every image with one
 * shared timestamp. The context passed in is cast to Activity, so it must be one.
 */
package app.download.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.MoPubNativeManager;
import app.model.DownloadTask;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;

public class PostDialog extends BottomSheetDialog {
    public Context context;
    /**
     * Rows for MediaAdapter: FBVideo entries come before FBImage entries, and the list is rebuilt
     * in the constructor.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public class MediaAdapter extends d.p.a.a.a_2 {
        /**
         * The post these rows come from. Its title fills the row text, and its linkUrl feeds the
         * tasks.
         */
        public FBPost post;

        public MediaAdapter(Context context, int layoutId, List list ,FBPost post) {
            super(context, layoutId,list);
            this.post = post;
        }

        /**
         * Binds one row. The thumbnail, title, type icon and click action each depend on whether
         * item is an FBVideo or an FBImage. Videos show the post title and images show their own
         * title, while the description is the post title for both.
         */
        @Override
        public void a(d.p.a.a.e.c_2 holder, final Object item, int position) {
            ImageView thumbView = (ImageView) holder.c(R.id.img);
            // With several videos in the post, the FBVideo's url is overwritten in place with its
            // quality-2 url, where it has one, on every bind. ResolutionDialog later passes that
            // url on as the task url.
            if (item instanceof FBVideo) {
                // 如果有多个视频, 使用中等分辨率
                FBVideoResolution medium = findResolution(((FBVideo) item), 2);
                // Example: in a post with two videos, a video that has a quality-2 entry loads its
                // thumbnail from that entry's url. A video in a single-video post keeps its own
                // url.
                if (post.videos.size()>1 && medium != null){
                    ((FBVideo)item).url = medium.url;
                }
                FbDownloadHelper.loadImage(((FBVideo) item).url, thumbView, R.drawable.default_image);
            } else if (item instanceof FBImage) {
                FbDownloadHelper.loadImage(((FBImage) item).url, thumbView, R.drawable.default_image);
            }

            TextView titleView = (TextView) holder.c(R.id.txtTitle);
            if (item instanceof FBVideo) {
                titleView.setText(post.title);
            } else if (item instanceof FBImage) {
                titleView.setText(((FBImage) item).title);
            }

            ((TextView) holder.c(R.id.txtDesc)).setText(post.title);

            ImageView icon = (ImageView) holder.c(R.id.icon_media_type);
            if (item instanceof FBVideo) {
                icon.setImageResource(R.drawable.file_type_video);
            } else if (item instanceof FBImage){
                icon.setImageResource(R.drawable.file_type_image);
            }

            holder.u.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof FBVideo){
                        ResolutionDialog dialog = new ResolutionDialog(PostDialog.this.context, (FBVideo)item, post.title, post.linkUrl);
                        if (!((Activity) PostDialog.this.context).isFinishing()) {
                            dialog.show();
                        }
                    }else {
                        // Any item that is not an FBVideo is cast to FBImage, which holds because
                        // items contains only those two kinds. A single tap takes its own
                        // timestamp.
                        DownloadActions.enqueue(imageTaskOf(PostDialog.this, (FBImage)item, post, System.currentTimeMillis()));
                    }
                }
            });
        }
    }

    /**
     * Returns the first resolution whose quality equals the argument. Returns null when none
     * matches, including when the list is empty.
     */
    public FBVideoResolution findResolution(FBVideo video, int resolution) {
        for (FBVideoResolution candidate : video.resolutions) {
            if (candidate.quality == resolution) {
                return candidate;
            }
        }
        return null;
    }

    public PostDialog(final Context context, final FBPost post) {
        super(context);
        this.context = context;
        setContentView(R.layout.a_dailog_post);

        findViewById(R.id.btnDownloadAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos need a quality choice, so they go through PostDownloadDialog, while
                // images are enqueued here directly.
                if (post.videos.size()>0){
                    PostDownloadDialog dialog = new PostDownloadDialog(context, post);
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                }

                // One timestamp serves the whole batch, so every image task gets the same
                // createdAt.
                long now = System.currentTimeMillis();
                for (FBImage image: post.images){
                    DownloadActions.enqueue(imageTaskOf(PostDialog.this, image, post, now));
                }

                // This sheet is dismissed even when PostDownloadDialog has just been opened over
                // it.
                PostDialog.this.dismiss();
            }
        });

        TextView txtDesc = (TextView) findViewById(R.id.txtPostDesc);
        // 1, 2: videos; 3, 4: images; 5: images and videos
        switch (post.type){
            case 1:
            case 2:{
                txtDesc.setText(App.appContext.getString(R.string.total) + " " + App.appContext.getString(R.string.images) + " " + post.videos.size() + " " + App.appContext.getString(R.string.videos));
                break;
            }
            case 3:
            case 4:{
                txtDesc.setText(App.appContext.getString(R.string.total) + " " + App.appContext.getString(R.string.images) + " " + post.images.size() + " " + App.appContext.getString(R.string.media));
                break;
            }
            case 5:{
                txtDesc.setText(App.appContext.getString(R.string.total) + " " + App.appContext.getString(R.string.images) + " " + post.images.size() + " " + App.appContext.getString(R.string.media) + ", " + post.videos.size() + " " + App.appContext.getString(R.string.videos));
                break;
            }
        }
        items.clear();

        // Videos are added before images, so they are listed first.
        if (post.videos.size()>0){
            items.addAll(post.videos);
        }

        if (post.images.size()>0){
            items.addAll(post.images);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.listMedia);
        list.setLayoutManager(new LinearLayoutManager(App.appContext));
        list.setHasFixedSize(true);


        MediaAdapter adapter = new MediaAdapter(context, R.layout.a_p_media, items, post);


        d.p.a.a.g.a_2 headerAndFooterWrapper = new d.p.a.a.g.a_2<>(adapter);

        // AdManager's banner is preferred, and MoPubNativeManager is asked only when that returns
        // null. When both return null, no ad view is added.
        View nativeBannerView = AdManager.getBannerView((Activity) context);
        if (nativeBannerView == null){
            nativeBannerView = MoPubNativeManager.getBannerView();
        }

        if (null != nativeBannerView){
            // header view keys start at 100000
            headerAndFooterWrapper.c.put(headerAndFooterWrapper.c.size() + 100000, nativeBannerView);
        }

        list.setAdapter(headerAndFooterWrapper);
    }

    @Override
    public void show() {
        super.show();
        try {
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            // Same sheet setup as in ExpandedSheetDialog: -1 (MATCH_PARENT) makes the container
            // full height.
            frameLayout.getLayoutParams().height = -1;
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float f) {
                }

                @Override
                public void onStateChanged(View view, int i) {
                    // 5: hidden, 4: collapsed
                    if (i == 5) {
                        PostDialog.this.dismiss();
                        // The behavior is reset to collapsed after dismissal so it is not left
                        // hidden.
                        behavior.setState(4);
                    }
                }
            });
            // Example: a 1920 px screen height gives 1920 / 4 * 3 = 1440 px peek height.
            behavior.setPeekHeight((FbDownloadHelper.getScreenHeight(App.appContext) / 4) * 3);
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    public static DownloadTask imageTaskOf(PostDialog postDialog, FBImage image, FBPost post, long time) {
        return postDialog.buildImageTask(image, post, time);
    }

    /**
     * pageUrl and media.url are both the image URL, and folderName and media.linkUrl are the
     * post's linkUrl. id is the URL's hashCode. createdAt comes from time, so a batch can share
     * one value.
     */
    public final DownloadTask buildImageTask(FBImage image, FBPost post, long time){
        DownloadTask task = new DownloadTask();
        task.title = image.title;
        task.pageUrl = image.url;
        task.folderName = post.linkUrl;
        task.createdAt = time;
        task.media = new FBDownloadMedia();

        task.media.url = image.url;
        task.media.linkUrl = post.linkUrl;
        task.media.fileName = image.title;
        task.media.createdAt = task.createdAt;
        task.media.id = image.url.hashCode();
        task.media.metaType = 2;// image
        return task;
    }
}
