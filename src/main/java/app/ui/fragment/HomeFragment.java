/*
 * Home screen fragment that shows a header with a URL input and banner slot, a list of downloads
 * followed by parse history, and a footer button. Downloads and parse records are loaded on
 * background tasks into volatile fields, and refreshList rebuilds the shared items list from both
 * on the UI thread, so every load path ends by calling refreshList. Two ContentObservers are
 * registered in onVisible, each reloading one list when its table changes, and onDestroyView
 * unregisters them. A pasted, typed or reparsed URL goes through parseUrl off the UI thread, and
 * the result picks a dialog, a direct image enqueue, MainActivity.handleUrl or a toast.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.base.analytics.AnalyticsLogger;
import app.ads.AdManager;
import app.ads.MoPubNativeManager;
import app.db.DownloadDao;
import app.db.DownloadTable;
import app.db.ParseDao;
import app.db.ParseTable;
import app.download.dialog.PostDialog;
import app.download.dialog.ResolutionDialog;
import app.event.StopParseEvent;
import app.facebook.parse.FacebookPostParser;
import app.model.DownloadEntry;
import app.model.DownloadItem;
import app.model.DownloadTask;
import app.model.MediaInfo;
import app.ui.actions.DownloadActions;
import app.ui.actions.FbDownloadHelper;
import app.task.core.TaskRunner;

public class HomeFragment
  extends BaseFragment
{
  /**
   * Set in onAttach from getActivity and used as the context for inflation, dialogs and the
   * adapter. It stays null until onAttach has run.
   */
  public Activity activity;
  public EditText urlInput;
  public RecyclerView recyclerView;
  public FrameLayout ad;
  /**
   * Passed to the adapter in onViewCreated. refreshList clears and refills this same instance
   * rather than replacing it, then notifies the adapter.
   */
  public ArrayList<DownloadEntry> items = new ArrayList();
  /**
   * Written by background tasks and read by refreshList on the UI thread, hence volatile. Each
   * load replaces the whole list rather than editing it.
   */
  public volatile ArrayList<MediaInfo> records;
  public volatile ArrayList<DownloadItem> downloads;
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Any Throwable from unregistering is caught and ignored, so teardown still completes.
    try
    {
      App.appContext.getContentResolver().unregisterContentObserver(this.recordObserver);
      App.appContext.getContentResolver().unregisterContentObserver(this.downloadObserver);
    }
    catch (final Throwable e)
    {
      e.getMessage();
    }
  }
  
  @Override
  public void onViewCreated(final View view, @Nullable Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    recyclerView = ((RecyclerView)view.findViewById(R.id.recycler_view));
    recyclerView.setLayoutManager(new LinearLayoutManager(App.appContext));
    // The delegates below match entries by type: HistoryDelegate takes type 2,
    // SectionHeaderDelegate types 3 and 4, and DownloadDelegate type 5.
    final d.p.a.a.d_2 adapter = new d.p.a.a.d_2(activity, items);
    adapter.a(new HistoryDelegate());
    adapter.a(new SectionHeaderDelegate());
    adapter.a(new DownloadDelegate());
    // The wrapper, not the adapter itself, is what gets set on the RecyclerView below.
    final d.p.a.a.g.a_2 wrapper = new d.p.a.a.g.a_2(adapter);
    final View header = LayoutInflater.from(activity).inflate(R.layout.header, null);
    urlInput = ((EditText)header.findViewById(R.id.url_input));
    String clipboardText;
    String s;
    // The input is prefilled only when the clipboard holds non-empty text that isFacebookUrl
    // accepts. Otherwise it starts empty. The clipboard is read a second time to get the value.
    if (!TextUtils.isEmpty(clipboardText = FbDownloadHelper.getClipboardText()) && FbDownloadHelper.isFacebookUrl(clipboardText)) {
      s = FbDownloadHelper.getClipboardText();
    } else {
      s = "";
    }
    urlInput.setText(s);
    header.findViewById(R.id.cancel_search).setOnClickListener(new ClearUrlClick(this));
    final String string = App.appContext.getString(R.string.app_slogan) + " <font color='#1877f2'>FBVideoDownloader</font>";
    ((TextView)header.findViewById(R.id.slogan)).setText(Html.fromHtml(string));
    ad = ((FrameLayout)header.findViewById(R.id.custom_ad_container1));
    // AdManager's banner is tried first and MoPubNativeManager's is the fallback. With neither,
    // the container is hidden.
    ad.removeAllViews();
    View adView = AdManager.getBannerView(activity);
    if (adView == null) {
      adView = MoPubNativeManager.getBannerView();
    }
    if (adView != null) {
      ad.setVisibility(View.VISIBLE);
      ad.addView(adView);
    } else {
      ad.setVisibility(View.GONE);
    }
    header.findViewById(R.id.btn_parse).setOnClickListener(new ParseUrlClick(this));
    // The header is stored under key 100000 plus the current size of wrapper.c, so with an empty
    // map it gets 100000.
    wrapper.c.put(100000 + wrapper.c.size(), header);
    final View footer = LayoutInflater.from(activity).inflate(R.layout.footer, recyclerView, false);
    footer.findViewById(R.id.start_facebook).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FbDownloadHelper.openFacebookApp(activity);
        // Below API 29 the overlay permission check follows opening the app. From API 29 it is
        // skipped.
        if (Build.VERSION.SDK_INT < 29) {
          FbDownloadHelper.checkOverlayPermission(App.appContext);
        }
      }
    });
    // The footer is stored in the same way under key 200000 plus the current size of wrapper.d.
    wrapper.d.put(200000 + wrapper.d.size(), footer);
    recyclerView.setAdapter(wrapper);
    // First load of both lists runs off the UI thread. LoadDataTask ends with refreshList, so the
    // list fills once both are loaded.
    TaskRunner.runInBackground(new LoadDataTask(this));
  }
  
  /**
   * Built with a null Handler, so onChange is called directly rather than posted. The reload moves
   * to a background task, and refreshList moves the rebuild to the UI thread.
   */
  public ContentObserver recordObserver = new ContentObserver(null) {
    @Override
    public void onChange(final boolean b) {
      super.onChange(b);
      HomeFragment.reloadRecords(HomeFragment.this);
    }
  };
  
  /**
   * A downloads-table change reloads only downloads. The records already loaded are kept as they
   * are.
   */
  public ContentObserver downloadObserver = new ContentObserver(null) {
    @Override
    public void onChange(final boolean b) {
      super.onChange(b);
      HomeFragment.reloadDownloads(HomeFragment.this);
    }
  };
  
  @Override
  public void onVisible() {
    super.onVisible();
    try
    {
      // notifyForDescendants is false, so only changes reported on exactly these URIs reach the
      // observers, not changes on their child URIs.
      App.appContext.getContentResolver().registerContentObserver(ParseTable.CONTENT_URI, false, this.recordObserver);
      App.appContext.getContentResolver().registerContentObserver(DownloadTable.CONTENT_URI, false, this.downloadObserver);
    }
    catch (final Throwable e)
    {
      e.getMessage();
    }
  }
  
  /**
   * Replaces downloads on a background task and then rebuilds the list. records is left unchanged.
   */
  public final void reloadDownloads() {
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        downloads = DownloadDao.getDownloads();
        refreshList();
      }
    });
  }
  
  /**
   * Every caller here runs this on a background task. getPostInfo is called directly on the
   * calling thread, and only the result handling is posted to the UI thread.
   */
  public final void parseUrl(final String url) {
    // The clipboard is cleared first, so pasteClipboard on a later onResume does not parse the
    // same link again.
    FbDownloadHelper.clearClipboard();
    final Pair<Integer, FBPost> result = FacebookPostParser.getPostInfo(url);
    AnalyticsLogger.logParseResult(result.first, result.second.message);
    TaskRunner.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The fragment may have been detached while parsing. In that case the result is dropped.
        if (!HomeFragment.this.isAdded()) {
          return;
        }
        final int code = result.first;
        // For code 200, type 1 opens ResolutionDialog for the first video, types 2, 4 and 5 open
        // PostDialog, type 3 enqueues the first image, and any other type does nothing. Codes 105
        // and 106 show the reel_flrt toast. Any other code passes the URL to
        // MainActivity.handleUrl.
        if (code == 200) {
          final FBPost post = result.second;
          final int type = post.type;
          if (type == 1) {
            final FBVideo video = post.videos.get(0);
            final ResolutionDialog dialog = new ResolutionDialog(activity, video, post.title, post.linkUrl);
            // The dialog is shown only while the activity is not finishing.
            if (!activity.isFinishing()) {
              dialog.show();
            }
          } else if (type != 2 && type != 4 && type != 5) {
            if (type == 3) {
              // Image post: folderName holds the post's linkUrl, while pageUrl and media.url hold
              // the first image's url. The image is enqueued without any dialog.
              final DownloadTask task = new DownloadTask();
              task.folderName = post.linkUrl;
              task.pageUrl = post.images.get(0).url;
              task.title = post.title;
              task.createdAt = System.currentTimeMillis();
              task.media = new FBDownloadMedia();
              task.media.url = post.images.get(0).url;
              final FBDownloadMedia media = task.media;
              media.fileName = post.title;
              media.linkUrl = post.linkUrl;
              media.createdAt = task.createdAt;
              // The media id is the image url's hashCode, so the same url always yields the same
              // id.
              media.id = media.url.hashCode();
              media.metaType = 2;
              DownloadActions.enqueue(task);
            }
          } else {
            try {
              // Any Throwable from building or showing PostDialog is caught and ignored.
              new PostDialog(activity, post).show();
            } catch (final Throwable e) {
              e.getMessage();
            }
          }
        } else if (code != 105 && code != 106) {
          ((MainActivity) activity).handleUrl(url);
        } else {
          // Codes 105 and 106 end here with a toast instead of handing the URL to the activity.
          FbDownloadHelper.showResToast(R.string.reel_flrt);
        }
      }
    });
  }
  
  /**
   * Replaces records on a background task, passing the ordering string "time desc" to ParseDao,
   * and then rebuilds the list. downloads is left unchanged.
   */
  public final void loadRecords() {
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        records = ParseDao.getParseResults("time desc");
        refreshList();
      }
    });
  }
  
  /**
   * The static forwarders below each call one instance method. The observers and click listeners
   * call these forwarders.
   */
  public static void reloadDownloads(final HomeFragment homeFragment) {
    homeFragment.reloadDownloads();
  }
  
  public static void reloadRecords(final HomeFragment homeFragment) {
    homeFragment.loadRecords();
  }
  
  /**
   * Calls parseUrl directly on the calling thread and does not switch threads itself.
   */
  public static void parseUrlOnMain(final HomeFragment homeFragment, final String s) {
    homeFragment.parseUrl(s);
  }
  
  public static void pasteClipboardOnResume(final HomeFragment homeFragment) {
    homeFragment.pasteClipboard();
  }
  
  /**
   * Acts only when the clipboard holds non-empty text that isFacebookUrl accepts and the fragment
   * is added. It then clears the clipboard, shows the text in the input and parses it on a
   * background task.
   */
  public final void pasteClipboard() {
    final String s;
    if (!TextUtils.isEmpty(s = FbDownloadHelper.getClipboardText()) && FbDownloadHelper.isFacebookUrl(s) && isAdded()) {
      FbDownloadHelper.clearClipboard();
      // urlInput is null until onViewCreated has run, so setting the text is skipped then but the
      // parse still runs.
      if (urlInput != null) {
        urlInput.setText(s);
      }
      TaskRunner.runInBackground(new Runnable() {
        @Override
        public void run() {
          HomeFragment.parseUrlOnMain(HomeFragment.this, s);
        }
      });
    }
  }
  
  /**
   * Background loaders call this directly, because the rebuild is posted with
   * TaskRunner.runOnUiThread.
   */
  public final void refreshList() {
    TaskRunner.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The rebuild is skipped if the fragment is detached or its view not yet created. The next
        // load rebuilds the list.
        if (HomeFragment.this.isAdded() && recyclerView != null) {
          // Order: a type 4 header, then one type 5 entry per download, then a type 3 header and
          // one type 2 entry per record. A null or empty list adds no header. For example, 2
          // downloads and 3 records give 7 entries.
          items.clear();
          if (downloads != null && downloads.size() > 0) {
            items.add(new DownloadEntry(4));
            final Iterator<DownloadItem> iterator = downloads.iterator();
            while (iterator.hasNext()) {
              items.add(new DownloadEntry(5, iterator.next()));
            }
          }
          if (records != null && records.size() > 0) {
            items.add(new DownloadEntry(3));
            final Iterator<MediaInfo> iterator2 = records.iterator();
            while (iterator2.hasNext()) {
              items.add(new DownloadEntry(2, iterator2.next()));
            }
          }
          // The whole data set is reported changed, so all visible rows rebind.
          if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
          }
        }
      }
    });
  }
  
  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    // getActivity is read after super.onAttach, once the fragment is attached.
    activity = getActivity();
  }
  
  @Nullable
  @Override
  public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
    // Inflated without a parent. The header and footer are inflated separately in onViewCreated.
    return layoutInflater.inflate(R.layout.fragment_home, null);
  }
  
  @Override
  public void onInvisible() {
    // The observers stay registered while invisible. They are removed only in onDestroyView.
    super.onInvisible();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // The banner is looked up again on each resume with the same fallback as in onViewCreated. The
    // container is emptied only when a new view replaces the old one.
    View ad = AdManager.getBannerView(activity);
    if (ad == null) {
      ad = MoPubNativeManager.getBannerView();
    }
    if (ad != null) {
      this.ad.removeAllViews();
      this.ad.setVisibility(View.VISIBLE);
      this.ad.addView(ad);
    } else {
      this.ad.setVisibility(View.GONE);
    }
    // A StopParseEvent is posted on the default EventBus on every resume, before the clipboard is
    // checked.
    EventBus.getDefault().post(new StopParseEvent());
    try {
      if (Build.VERSION.SDK_INT >= 29) {
        // From Android 10 the clipboard is only readable once the window has focus
        activity.getWindow().getDecorView().post(new Runnable() {
          @Override
          public void run() {
            pasteClipboardOnResume(HomeFragment.this);
          }
        });
      }
      else {
        pasteClipboard();
      }
    }
    catch (final Throwable e) {
      // Any Throwable from reading the clipboard or posting is printed and then ignored.
      e.printStackTrace();
    }
  }
  
  /**
   * Row delegate for the two section headers. Type 3 shows the history title and type 4 the
   * downloading title, both in the item_section_header layout.
   */
  public class SectionHeaderDelegate implements d.p.a.a.e.a_2 {
    @Override
    public boolean a(final Object entry, final int position) {
      final int type = ((DownloadEntry)entry).type;
      return type == 3 || type == 4;
    }
    
    @Override
    public void a(final d.p.a.a.e.c_2 holder, final Object entry, final int position) {
      TextView textView = (TextView)holder.c(R.id.section_title);
      textView.setText(((DownloadEntry)entry).type == 3 ? R.string.history : R.string.downloading);
    }
    
    @Override
    public int a() {
      return R.layout.item_section_header;
    }
  }
  
  /**
   * Row delegate for parse-record rows, entries of type 2. Their info may be null, and each branch
   * below handles that case.
   */
  public class HistoryDelegate implements d.p.a.a.e.a_2 {
    // Enclosing fragment, used by the row click listeners
    public final HomeFragment fragment = HomeFragment.this;
    
    @Override
    public boolean a(final Object entry, final int position) {
      return ((DownloadEntry)entry).type == 2;
    }
    
    @Override
    public void a(final d.p.a.a.e.c_2 holder, final Object entry, final int position) {
      final DownloadEntry downloadEntry = (DownloadEntry)entry;
      final ImageView imageView = (ImageView)holder.c(R.id.cover);
      // The placeholder cover is set first, so a recycled row without a thumbnail shows it rather
      // than an earlier row's image.
      imageView.setImageResource(R.drawable.ic_cover);
      final TextView textView = (TextView)holder.c(R.id.cover_count);
      // The count badge shows only when count is above 0. For example, count 3 shows "3", while
      // count 0 or a null info hides it.
      if (downloadEntry.info != null && (!TextUtils.isEmpty(downloadEntry.info.thumbnailUrl) || downloadEntry.info.count > 0)) {
        if (!TextUtils.isEmpty(downloadEntry.info.thumbnailUrl)) {
          FbDownloadHelper.loadImage(downloadEntry.info.thumbnailUrl, imageView, R.drawable.ic_cover);
        }
        if (downloadEntry.info.count > 0) {
          textView.setVisibility(View.VISIBLE);
          textView.setText(String.valueOf(downloadEntry.info.count));
        }
        else {
          textView.setVisibility(View.GONE);
        }
      }
      else {
        textView.setVisibility(View.GONE);
      }
      ((TextView)holder.c(R.id.title)).setText((downloadEntry.info != null) ? downloadEntry.info.linkUrl : "");
      final TextView textView2 = (TextView)holder.c(R.id.subtitle);
      // A row whose parse is not finished is shown as still parsing, with text and a spinning play
      // button.
      if (downloadEntry.info != null && !downloadEntry.info.parseFinished) {
        textView2.setText(R.string.state_parsing);
      }
      else if (downloadEntry.info != null) {
        // A finished record shows its time as formatted by formatDate. A null info leaves the
        // subtitle empty.
        textView2.setText(FbDownloadHelper.formatDate(downloadEntry.info.time));
      }
      else {
        textView2.setText("");
      }
      final ImageView imageView2 = (ImageView)holder.c(R.id.play_button);
      // The spin starts only when none is running, so a rebind does not restart it. Once the
      // record is no longer parsing any old spin is cleared.
      if (imageView2.getAnimation() == null && downloadEntry.info != null && !downloadEntry.info.parseFinished) {
        final Animation loadAnimation = AnimationUtils.loadAnimation(App.appContext, R.anim.rotate_indefinitely);
        if (loadAnimation != null) {
          imageView2.startAnimation(loadAnimation);
        }
      }
      else if (downloadEntry.info == null || downloadEntry.info.parseFinished) {
        imageView2.clearAnimation();
      }
      // Listeners are created on every bind, so they hold this row's entry and play button rather
      // than those of a recycled row.
      imageView2.setOnClickListener(new PlayVideoClick(this, imageView2, downloadEntry));
      holder.c(R.id.menu_container).setOnClickListener(new ShowDetailClick(this, downloadEntry));
    }
    
    @Override
    public int a() {
      return R.layout.item_history;
    }
  }
  
  /**
   * Row delegate for download rows, entries of type 5, each holding a DownloadItem that is bound
   * below.
   */
  public class DownloadDelegate implements d.p.a.a.e.a_2
  {
    // Enclosing fragment, used by the row click listeners
    public final HomeFragment fragment = HomeFragment.this;
    
    @Override
    public boolean a(final Object entry, final int position) {
      return ((DownloadEntry)entry).type == 5;
    }
    
    @Override
    public void a(final d.p.a.a.e.c_2 holder, final Object entry, final int position) {
      final DownloadItem item = ((DownloadEntry)entry).item;
      final ImageView imageView = (ImageView)holder.c(R.id.cover);
      FbDownloadHelper.loadImage(item.pageUrl, imageView, R.drawable.ic_cover);
      ((ImageView)holder.c(R.id.sd)).setImageResource((item.quality == 2) ? R.drawable.ic_hd : R.drawable.hd_select);
      ((TextView)holder.c(R.id.title)).setText(item.name);
      // A max of 100 makes both progress values below percentages of item.size.
      final ProgressBar progressBar = (ProgressBar)holder.c(R.id.progress);
      progressBar.setMax(100);
      // The primary bar shows a third of the downloaded fraction and the secondary bar the full
      // fraction. For example, downloaded 300 and size 1000 give 10 and 30.
      progressBar.setProgress((int)(1.0f * item.downloaded / 3.0f / item.size * 1.0f * 100.0f));
      progressBar.setSecondaryProgress((int)(1.0f * item.downloaded / item.size * 1.0f * 100.0f));
      ((TextView)holder.c(R.id.progress_text)).setText(String.format(getString(R.string.percentage), new Object[] { FbDownloadHelper.formatFileSize(item.downloaded), FbDownloadHelper.formatFileSize(item.size) }));
      // The action icon set below is also passed to DownloadActionClick, which swaps it again when
      // tapped.
      final ImageView action = (ImageView)holder.c(R.id.action);
      final TextView line2 = (TextView)holder.c(R.id.text_line2);
      final TextView line3 = (TextView)holder.c(R.id.text_line3);
      // State -2 is preparing and -1 is failed; both show the start icon. States 0 and 1 are
      // running and 6 is finishing. Any other state shows the rate split from item.speed.
      switch (item.state) {
        case -2: {
          line3.setText(R.string.state_prepare);
          line2.setVisibility(View.GONE);
          action.setImageResource(R.drawable.ic_start);
          break;
        }
        case -1: {
          line3.setText(R.string.state_failed);
          line2.setVisibility(View.GONE);
          action.setImageResource(R.drawable.ic_start);
          break;
        }
        case 6: {
          line3.setText(R.string.state_finishing);
          line2.setVisibility(View.GONE);
          action.setImageResource(R.drawable.ic_stop);
          break;
        }
        case 1:
        case 0: {
          line3.setText(R.string.state_running);
          line2.setVisibility(View.GONE);
          action.setImageResource(R.drawable.ic_stop);
          break;
        }
        default: {
          if (item.speed != 0) {
            // Integer division. For example, speed 10 gives 3*1024 bytes on line3 and 7*1024 bytes
            // on line2.
            final int n2 = item.speed / 3;
            line3.setText(String.format(getString(R.string.state_failed_result), FbDownloadHelper.formatFileSize((long) (n2 * 1024))));
            line2.setText(String.format(getString(R.string.state_failed_left), FbDownloadHelper.formatFileSize((long) ((item.speed - n2) * 1024))));
            line2.setVisibility(View.VISIBLE);
          }
          else {
            line3.setText("0KB/s");
            line2.setVisibility(View.GONE);
          }
          action.setImageResource(R.drawable.ic_stop);
          break;
        }
      }
      // Both listeners are created per bind for this row's item.
      holder.a(R.id.action, new DownloadActionClick(this, item, action));
      holder.a(R.id.del, new ShowDeleteDialogClick(this, item));
    }
    
    @Override
    public int a() {
      return R.layout.download_item;
    }
  }
}
