/*
 * Shows the downloaded media of one post, chosen by postId, as a list and keeps that list current.
 * onCreate reads postId and title, builds the adapter over mediaList, registers mediaObserver on
 * the media table and calls loadMedia. loadMedia runs LoadMediaRunnable in the background, which
 * queries by postId and hands the rows to UpdateListRunnable on the UI thread to refill mediaList.
 * Each change notification on the table repeats that path, and onDestroy unregisters the observer
 * and shows an interstitial.
 */
package com.solrorix.fbdownloader.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import app.task.core.TaskRunner;

import app.ads.AdManager;
import app.ads.MoPubInterstitialManager;
import app.db.MediaTable;
import app.ui.actions.FbDownloadHelper;
import app.ui.listeners.ActivityActionListener;
import app.ui.listeners.DownloadClickListener;
import app.ui.listeners.MediaOpenClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FBDownloadMediaActivity extends AppCompatActivity {

  /**
   * Backing list shared with the adapter; its contents are replaced only by UpdateListRunnable, on
   * the UI thread.
   */
  public ArrayList<FBDownloadMedia> mediaList = new ArrayList<>();

  public long postId;
  public String title;
  public RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloaded_media);
    FbDownloadHelper.setTransparentStatusBar(this);
    // The fallback ad manager is made only when AdManager cannot show an interstitial now;
    // onDestroy turns to it when AdManager still cannot.
    if (!AdManager.canShowInterstitial()) {
      mediaHelper = new MoPubInterstitialManager();
      mediaHelper.loadInterstitial(this);
    }
    // Registered on the application context's resolver and unregistered from the same one in
    // onDestroy; false means only changes to CONTENT_URI itself, not its descendants, trigger a
    // reload.
    App.appContext.getContentResolver().registerContentObserver(MediaTable.CONTENT_URI, false, mediaObserver);

    // After recreation the saved values win over the intent; a missing postId extra gives 0.
    if (savedInstanceState != null) {
      postId = savedInstanceState.getLong("postId");
      title = savedInstanceState.getString("title");
    } else {
      postId = getIntent().getLongExtra("postId", 0);
      title = getIntent().getStringExtra("title");
    }

    final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setTitle(title);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
    recyclerView.setAdapter(new MediaAdapter(this, R.layout.item_downloaded_media, mediaList) {
      @Override
      public void a(d.p.a.a.e.c_2 holder, FBDownloadMedia model, int pos) {

        ImageView ivThumb = (ImageView) holder.c(R.id.item_downloaded_media_thumb);
        FbDownloadHelper.loadImage(model.path, ivThumb, R.drawable.fb_downloader_default);

        ImageView ivOpen = (ImageView) holder.c(R.id.item_downloaded_media_open);
        // metaType 2 selects media_open_title, 3 selects media_open_audio, any other value
        // media_open_video.
        ivOpen.setImageResource(model.metaType == 2 ?
            R.drawable.media_open_title : (model.metaType == 3 ? R.drawable.media_open_audio : R.drawable.media_open_video));

        TextView tvTitle = (TextView) holder.c(R.id.item_downloaded_media_title);
        tvTitle.setText(model.fileName);

        TextView tvInfo = (TextView) holder.c(R.id.item_downloaded_media_more);
        // The size is read from the file on disk; File.length() returns 0 for a missing file, so a
        // deleted file shows a zero size.
        tvInfo.setText(FbDownloadHelper.formatFileSize(new File(model.path).length()));

        holder.a(R.id.item_downloaded_media_download, new DownloadClickListener(this, model));
        holder.a(R.id.item_downloaded_media_delete, new ActivityActionListener(this, model));
        holder.u.setOnClickListener(new MediaOpenClickListener(this, model, pos));
      }
    });

    loadMedia();
  }


  /**
   * Abstract so that the anonymous subclass in onCreate supplies the per-row view setup; outer
   * keeps the enclosing activity.
   */
  public abstract class MediaAdapter extends d.p.a.a.a_2<FBDownloadMedia> {
    public final FBDownloadMediaActivity outer = FBDownloadMediaActivity.this;

    public MediaAdapter(Context context, int layoutId, List<FBDownloadMedia> list) {
      super(context, layoutId, list);
    }
  }

  /**
   * May be null in onDestroy, because it is set only in the fallback case in onCreate.
   */
  public MoPubInterstitialManager mediaHelper;

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (AdManager.canShowInterstitial()) {
      AdManager.showInterstitial();
    } else if (mediaHelper != null) {
      mediaHelper.showInterstitial();
    }
    App.appContext.getContentResolver().unregisterContentObserver(mediaObserver);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("postId", postId);
    outState.putString("title", title);
  }

  /**
   * Returns at once; mediaList changes later on the UI thread, not before this returns.
   */
  public final void loadMedia() {
    TaskRunner.runInBackground(new LoadMediaRunnable(FBDownloadMediaActivity.this));
  }

  /**
   * Puts the extras under the same "postId" and "title" keys that onCreate reads, then applies the
   * slide-in animation.
   */
  public static void open(Activity activity, long postId, String title) {
    final Intent intent = new Intent(activity, FBDownloadMediaActivity.class);
    intent.putExtra("postId", postId);
    intent.putExtra("title", title);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.in_from_right, 0);

  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.out_to_right);
  }

  // Reloads the list whenever the stored media change.
  public ContentObserver mediaObserver = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      onMediaChanged(FBDownloadMediaActivity.this);
    }
  };

  public static void onMediaChanged(final FBDownloadMediaActivity activity) {
    activity.loadMedia();
  }
}
