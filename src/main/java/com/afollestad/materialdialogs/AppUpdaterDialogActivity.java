/*
 * Shows one app from the promotion list on a full screen, or an ad screen when no app qualifies.
 * start with a known app stores it in the static app field and launches this activity, whose
 * onCreate reads it back and fills the window through SmallAppInstall.bind. start with null runs
 * FetchAndShowTask on a background executor. The task fetches the list, then on the main thread
 * refreshes the queue, picks an app and calls start again with it.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ads.AdCache;
import ads.EmptyTask;
import ads.UpdatePromptManager;
import ads.model.PackageInfo;
import ads.model.UpdateInfo;
import ads.util.BackgroundExecutor;

/**
 * The promotion screen: one app of the promotion list, with a button to its store page.
 */
public class AppUpdaterDialogActivity extends Activity {

    /**
     * The app reaches the activity through this field rather than the Intent; in a fresh process
     * it is null, and onCreate then finishes.
     */
    public static PackageInfo app;

    /**
     * Fetches the promotion list in the background, then shows one of its apps.
     */
    public static class FetchAndShowTask implements Runnable {
        public final Activity activity;

        public FetchAndShowTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The fetch runs on the executor thread; all queue and UI work is posted to the main
            // thread after it returns.
            final UpdateInfo updateInfo = AdCache.fetchAds(new EmptyTask(this));
            BackgroundExecutor.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UpdatePromptManager manager = UpdatePromptManager.getInstance();
                    // A failed fetch leaves the queue's earlier list in place, so a pick can still
                    // succeed.
                    if (updateInfo != null) {
                        manager.updateQueue.setAds(updateInfo.list);
                    }
                    PackageInfo nextApp = manager.updateQueue.pickWeighted();
                    // Without an app, or with one shouldPrompt rejects, the ad screen is shown
                    // only if an ad loader is set; otherwise nothing appears.
                    if (nextApp != null && manager.shouldPrompt(nextApp)) {
                        // start checks again whether the activity is finishing, since the fetch
                        // may have outlasted it.
                        start(activity, nextApp);
                    } else if (manager.adListener != null) {
                        AdDialogActivity.start(activity);
                    }
                }
            });
        }
    }

    public static void start(Activity activity, PackageInfo packageInfo) {
        // Nothing is launched from a missing or closing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (packageInfo == null) {
            BackgroundExecutor.executor.execute(new FetchAndShowTask(activity));
            return;
        }
        app = packageInfo;
        activity.startActivity(new Intent(activity, AppUpdaterDialogActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            finish();
            return;
        }
        // finish is the close action for both buttons, so installing or closing ends this screen.
        SmallAppInstall.bind(this, getWindow(), app, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
