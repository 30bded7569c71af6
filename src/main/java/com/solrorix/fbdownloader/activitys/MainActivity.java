/*
 * Main screen: a ViewPager linked to a bottom navigation bar, where page 1 holds an in-app browser
 * and page 2 the media list. onCreate sets up the toolbar promotion item, the pager and the
 * EventBus subscription, then passes the launch intent to handleIntent, as onNewIntent does for
 * later intents. A parse result either opens a post dialog or sends a URL through handleUrl, which
 * asks for login when no cookie is stored. ParseFinishedEvent updates a badge on nav item 2 and
 * reloads the media list. onResume also runs an update check timed by a stored timestamp.
 */
package com.solrorix.fbdownloader.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FloatParseBean;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.floatview.FBFloatViewService;
import com.solrorix.fbdownloader.fragment.FBBrowserFragment;

import app.ads.VungleManager;
import app.util.StringHelper;
import app.ui.adapter.BrowserPagerAdapter;
import app.db.FbDownloadDao;
import app.download.dialog.PostDialog;
import app.event.ParseFinishedEvent;
import app.ui.fragment.MediaListFragment;
import app.ui.fragment.ReloadTask;
import app.ui.listeners.ClearHistoryClickListener;
import app.ui.listeners.DismissAndOpenListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.MainMenuListener;
import app.ui.listeners.PageChangeListener;
import app.ui.actions.FbDownloadHelper;

import ads.MaterialDialog;
import ads.UpdatePromptManager;
import app.update.UpdateChecker;
import app.update.UpdateResponseHandler;
import app.update.UpdateSettings;
import app.task.core.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import j.a.a.c_2;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

  public ViewPager viewPager;
  public BottomNavigationViewEx bottomNav;
  public BrowserPagerAdapter pagerAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    FbDownloadHelper.setTransparentStatusBar(this);

    final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setOnMenuItemClickListener(new MainMenuListener(MainActivity.this));
    boolean isGpVer = FbDownloadHelper.isGpInstall;
    // The promotion item is considered only for a Play install on a device not flagged as
    // suspicious; otherwise it is hidden.
    if (!(FbDownloadHelper.isDeviceSuspicious() || !isGpVer)) {
      long time = App.configPrefs.getLong("ad_time", 0);
      boolean show;
      // The first qualifying launch only records the time and hides the item. Later launches show
      // it once adDelayMillis has passed: stored at T, a launch at T plus adDelayMillis shows it,
      // one earlier hides it. Math.abs also counts a clock moved back that far.
      if (time == 0) {
        App.configPrefs.edit().putLong("ad_time", System.currentTimeMillis()).apply();
        show = false;
      } else {
        show = Math.abs(System.currentTimeMillis() - App.configPrefs.getLong("ad_time", 0)) >= FbDownloadHelper.adDelayMillis;
      }
      if (show) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(UpdatePromptManager.getInstance().getPromotionIcon());
        imageView.setOnClickListener(new ClearHistoryClickListener(this));
        if (imageView.getDrawable() instanceof AnimationDrawable) {
          ((AnimationDrawable) imageView.getDrawable()).start();
        }
        mToolbar.getMenu().getItem(0).setActionView(imageView);
      } else {
        mToolbar.getMenu().getItem(0).setVisible(false);
      }
    } else {
      mToolbar.getMenu().getItem(0).setVisible(false);
    }

    viewPager = (ViewPager) findViewById(R.id.viewPager);
    bottomNav = (BottomNavigationViewEx) findViewById(R.id.nav_view);
    bottomNav.c(false);
    bottomNav.b(false);
    bottomNav.a(false);
    bottomNav.a(viewPager);

    pagerAdapter = new BrowserPagerAdapter(getSupportFragmentManager(), 0, "");
    // Retaining as many offscreen pages as the adapter has keeps each page's fragment added while
    // another page is shown.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new PageChangeListener(this));

    UpdatePromptManager.getInstance().showInstallPrompt(MainActivity.this);
    // Unregistered only in onDestroy, so events also arrive while the activity is paused.
    EventBus.getDefault().register(this);
    handleIntent(getIntent());

  }

  @Override
  public void onResume() {
    super.onResume();

    VungleManager.loadNativeAd(null);
    isResumed = true;

    // The floating view service is started only below API level Q.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      FBFloatViewService.start(MainActivity.this);
    }

    d.k.a.m0.c_2.a(this, 11);


    // Runs the periodic request once the stored interval has passed since the last run.
    if (FbDownloadHelper.isGpInstall) {
      long previous = UpdateSettings.prefs.getLong(UpdateSettings.lastCheckKey, 0L);
      SharedPreferences.Editor editor;
      // The first resume only stores the time. Later resumes check when more than the stored
      // interval, by default checkIntervalMillis, has passed, then store the current time whether
      // or not the check ran, so the interval counts from the latest resume.
      if (previous == 0L) {
        editor = UpdateSettings.prefs.edit().putLong(UpdateSettings.lastCheckKey, System.currentTimeMillis());
      } else {
        previous = UpdateSettings.prefs.getLong(UpdateSettings.lastCheckKey, 0L);
        final long interval = UpdateSettings.prefs.getLong(StringHelper.resolve(""), UpdateSettings.checkIntervalMillis);
        final long current = System.currentTimeMillis();
        if (Math.abs(current - previous) > interval) {
          UpdateChecker.checkUpdate(new UpdateResponseHandler());
        }
        editor = UpdateSettings.prefs.edit().putLong(UpdateSettings.lastCheckKey, current);
      }
      editor.apply();
    }

  }


  @Override
  public void onPause() {
    super.onPause();
    isResumed = false;
  }

  @Override
  public void onBackPressed() {
    // On the browser page, back first steps through the web view's history; the activity handles
    // back normally only when there is none.
    if (viewPager != null && viewPager.getCurrentItem() == 1) {
      final Fragment fragment = pagerAdapter.getItem(1);
      if (fragment.isAdded() && fragment instanceof FBBrowserFragment) {
        final FBBrowserFragment browserFragment = (FBBrowserFragment) fragment;
        if (browserFragment.nestedScrollWebView != null && browserFragment.nestedScrollWebView.canGoBack()) {
          browserFragment.nestedScrollWebView.goBack();
          return;
        }
      }
    }
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Without a stored cookie a dialog is shown whose positive button passes url to
   * DismissAndOpenListener; with one the URL goes straight to the browser page.
   */
  public void handleUrl(String url) {
    if (TextUtils.isEmpty(FbDownloadHelper.getFbCookie())) {
      final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
      builder.title(R.string.action_parse);
      builder.content(R.string.no_login_content);
      builder.positiveText(R.string.fb_login);
      builder.negativeText(R.string.btn_cancel);
      builder.positiveCallback = new DismissAndOpenListener(this, url);
      builder.negativeCallback = new DismissDialogListener(this);
      // A dialog is not shown for an activity that is already finishing.
      if (!isFinishing()) {
        builder.show();
      }
    } else {
      loadInBrowser(url);
    }
  }

  /**
   * Does nothing before the pager adapter exists or when page 1 is not an added browser fragment.
   */
  public void loadInBrowser(String url) {
    if (pagerAdapter == null) {
      return;
    }
    Fragment fragment = pagerAdapter.getItem(1);
    if (fragment instanceof FBBrowserFragment && fragment.isAdded()) {
      viewPager.setCurrentItem(1);
      ((FBBrowserFragment) fragment).startNewPage(url);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Makes getIntent return the new intent rather than the launch one.
    setIntent(intent);
    handleIntent(getIntent());
  }

  public final void handleIntent(Intent intent) {
    // Only type 2, which opens a post dialog, and type 1, which loads a URL, are acted on. Intents
    // without the extra fall through to the "parse" action check, which selects page 0.
    if (intent != null && intent.getParcelableExtra("floatParseBean") != null) {
      final FloatParseBean parseBean = intent.getParcelableExtra("floatParseBean");
      if (parseBean != null && parseBean.type == 2) {
        final FBPost fbPost = parseBean.post;
        try {
          new PostDialog(MainActivity.this, fbPost).show();
        } catch (Throwable e) {
          e.getMessage();
        }
      } else if(parseBean != null && parseBean.type == 1) {
        // Posted to the pager's queue, so handleUrl runs after the current onCreate or onNewIntent
        // has returned.
        viewPager.post(new Runnable() {
          @Override
          public void run() {
            handleUrl(parseBean.url);
          }
        });
      }
    } else if(intent != null && "parse".equals(intent.getAction())) {
      viewPager.setCurrentItem(0);
    }
  }

  public j.a.a.a_2 badge;
  /**
   * An existing badge is removed and cleared when num is zero or less; otherwise its count becomes
   * num. A new badge is made only for a non-null anchor and a nonzero num. Any error is swallowed.
   */
  public final void updateBadge(int num, View anchor) {
      try {
        if (badge != null) {
          if (num <= 0) {
            badge.a(true);
            badge = null;
            return;
          }
          badge.c(num);
        } else {
            if (anchor == null) {
              return;
            }
            if (num == 0) {
              return;
            }
            badge = new c_2(App.appContext).a(anchor);
            badge.b(14.0F, true);
            badge.a(3.0F, true);
            badge.b(Gravity.TOP | Gravity.END);
            badge.d(ContextCompat.getColor(App.appContext, R.color.colorAccent));
            badge.a(ContextCompat.getColor(App.appContext, R.color.colorPrimary));
            badge.c(num);
        }
      } catch (Throwable e) {
        e.getMessage();
      }
  }

  // 在主线程执行
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void update(ParseFinishedEvent event) {
    if (isFinishing()) {
      return;
    }
    if (bottomNav == null || pagerAdapter == null) {
      return;
    }
    final int count = FbDownloadDao.countNewMedia();
    if (count > 0) {
      updateBadge(count, bottomNav.b(2));
    }
    // 刷新
    MediaListFragment mediaListFragment = (MediaListFragment) pagerAdapter.getItem(2);
    if (mediaListFragment.isAdded()) {
      TaskRunner.runInBackground(new ReloadTask(mediaListFragment));
    }

  }

  /**
   * True between onResume and onPause; being static, it reflects whichever instance changed it
   * last.
   */
  public static boolean isResumed;

}
