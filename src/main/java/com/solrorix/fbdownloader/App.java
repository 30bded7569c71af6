/*
 * Sets up process-wide state that other components read through static fields: contexts, shared
 * preference handles, crash reporting, the rating listener, update checking and the ad SDKs. Those
 * components therefore depend on onCreate having run first. The WebView data directory suffix has
 * to be set before any WebView is used in that process. The class also serves as the AdLoader for
 * UpdatePromptManager: setListener stores a listener, loadAd tries a Vungle native ad with a MoPub
 * list ad as fallback, and removeListener drops the listener and releases the ad. The memory
 * callbacks trim Glide's caches.
 */
package com.solrorix.fbdownloader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import lib.app.BaseApplication;
import lib.prefs.PrefsHolder;

import com.afollestad.materialdialogs.RatingActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import app.ads.AdManager;
import app.ads.MoPubNativeManager;
import app.ads.VungleInitCallback;
import app.ads.VungleManager;
import app.util.StringHelper;
import app.facebook.parse.StringConstants;
import app.ui.actions.FbDownloadHelper;
import app.core.base.AppInitializer;
import app.core.base.analytics.AnalyticsLogger;
import com.bumptech.glide.Glide;
import ads.AdCache;
import ads.AdLoader;
import ads.UpdateCheckRunnable;
import ads.UpdatePromptManager;
import app.task.core.TaskRunner;
import app.update.UpdateChecker;
import app.update.UpdateSettings;

public class App extends BaseApplication implements AdLoader {

    /**
     * Assigned first in onCreate so later steps, including the process-name check below, can read
     * it.
     */
    public static Context appContext;

    public static SharedPreferences configPrefs;

    public AdLoader.AdLoadListener adListener;

    /**
     * Held from loadAd until removeListener so the ad can be finished once the listener goes away.
     */
    public VungleNativeAd nativeAd;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;


        // Crash reporting is initialised before the rest of setup so failures during it can be
        // reported.
        CrashReport.initCrashReport(this);


        // WebView needs a separate data directory for each non-main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Finds this process's name by matching its pid against the running app processes.
            // Only a process whose name differs from the package name gets a WebView suffix,
            // because from Android P one WebView data directory cannot be shared across processes.
            String processName = null;

            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }

            if (!App.appContext.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        AppInitializer.init(appContext);



        // Cleared on each application start, so the flag reflects only the current process.
        RatingActivity.shownThisSession = false;

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();

        String launchKey =  StringHelper.resolve("");


        // Writes 2 under the resolved key on every launch; apply saves the change asynchronously.
        editor.putInt(launchKey, 2);
        editor.apply();

        // Maps the two rating outcomes to separate analytics event names.
        RatingActivity.listener = new RatingActivity.RatingListener() {
            @Override
            public void onFiveStars() {
                AnalyticsLogger.logEvent("FiveStart");
            }

            @Override
            public void onDeclined() {
                AnalyticsLogger.logEvent("Reject");
            }
        };


        UpdatePromptManager.appContext = this;
        PrefsHolder.prefs = this
                .getSharedPreferences(
                        StringHelper.resolve(""), Context.MODE_PRIVATE);

        // Posting to the main handler delays the check until onCreate returns.
        // UpdatePromptManager.appContext and PrefsHolder.prefs are assigned above, so they are
        // ready by then.
        TaskRunner.getMainHandler().post(new UpdateCheckRunnable());

        // Registers this application as the AdLoader, so UpdatePromptManager reaches setListener,
        // loadAd and removeListener below.
        UpdatePromptManager.getInstance().adListener = this;


        // Any exception from SDK setup is swallowed so the rest of onCreate still runs.
        try {
            AdManager.init(this, "", "",
                    "", "",
                    "", "");

            MoPubNativeManager.init(this,
                    "", "", false);

            // The context and both placement ids are set before Vungle.init so they are in place
            // for VungleManager's later interstitial and native loads.
            VungleManager.context = this;
            VungleManager.interstitialPlacementId = "DEFAULT_PLACEMENT_ID";
            VungleManager.nativePlacementId = "MREC_PLACEMENT_ID";
            Vungle.init(
                    "", VungleManager.context, new VungleInitCallback());

        } catch (Throwable t) {
            t.getMessage();
        }



        App.configPrefs = getSharedPreferences("fb_config", MODE_PRIVATE);

        AdCache.serverUrl = StringConstants.fallbackValue;

        // Defaults to false when the key has never been written.
        FbDownloadHelper.isGpInstall = App.configPrefs.getBoolean("isGPInstall", false);


        // Filled in here for AppUpdateDialogActivity, whose Glide request uses
        // UpdateSettings.appContext.
        UpdateSettings.appContext = this;
        UpdateSettings.prefs = this.getSharedPreferences(
                StringHelper.resolve("")
                , Context.MODE_PRIVATE);

        UpdateChecker.url = StringHelper.resolve("");

    }


    @Override
    public void removeListener(AdLoader.AdLoadListener listener) {
        // The argument is ignored, so the stored listener is cleared whatever is passed in.
        adListener = null;

        if (nativeAd != null) {
            try {
                // Pairs with loadAd storing the ad. The field is nulled only if finishDisplayingAd
                // returns normally.
                nativeAd.finishDisplayingAd();
                nativeAd = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void setListener(AdLoader.AdLoadListener listener) {
        this.adListener = listener;
    }


    @Override
    public void loadAd() {
        VungleManager.loadNativeAd(new VungleManager.LoadCallback() {
            @Override
            public void onLoaded() {
                // If the listener was removed before the load finished, the ad is never fetched or
                // rendered.
                if (adListener != null) {

                    // Every play callback is empty, so ad events are not acted on.
                    nativeAd = VungleManager.getNativeAd(new PlayAdCallback() {
                        @Override
                        public void onAdStart(String placementId) {

                        }

                        @Override
                        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

                        }

                        @Override
                        public void onAdEnd(String placementId) {

                        }

                        @Override
                        public void onAdClick(String id) {

                        }

                        @Override
                        public void onAdRewarded(String id) {

                        }

                        @Override
                        public void onAdLeftApplication(String id) {

                        }

                        @Override
                        public void onError(String id, VungleException exception) {

                        }
                    });
                    if (nativeAd != null) {


                        View adView = nativeAd.renderNativeView();

                        if (adView != null) {
                            // Reports the 300 by 250 dp slot in pixels before handing over the
                            // view; the MoPub path skips this size report.
                            adListener.onProgress(FbDownloadHelper.dpToPx(300.0F), FbDownloadHelper.dpToPx(250.0F));
                            adListener.onLoadSuccess(adView);
                        }
                    }
                }


            }

            @Override
            public void onFailed() {
                // The listener is checked again inside the Runnable because removeListener may
                // have cleared it since the load began.
                MoPubNativeManager.loadListAd(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            View adView2 = MoPubNativeManager.getListView();
                            if (adView2 != null) {
                                adListener.onLoadSuccess(adView2);
                            }
                        }
                    }
                });

            }

        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the UI has gone to the background, so Glide's whole memory
        // cache is dropped. trimMemory then passes every level on to Glide's own handling.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
