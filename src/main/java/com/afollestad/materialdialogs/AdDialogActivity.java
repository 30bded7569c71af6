/*
 * Shows a screen that hosts an ad view from the AdLoader held by the UpdatePromptManager
 * singleton, finishing at once if there is none. onCreate registers this activity as listener and
 * starts a load; onProgress resizes the container and onLoadSuccess places the ad. A delayed
 * closeIfEmpty finishes the screen unless an ad arrived within AD_TIMEOUT_MILLIS. onDestroy
 * unhooks both the timer and the listener.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdLoader;
import ads.UpdatePromptManager;
import ads.util.BackgroundExecutor;

/**
 * Shows the ad the app's AdLoader gives; closes when none comes.
 */
public class AdDialogActivity extends Activity implements AdLoader.AdLoadListener {

    public static final long AD_TIMEOUT_MILLIS = 10000L;

    public AdLoader adLoader;
    public FrameLayout container;
    public boolean loaded;

    public final Runnable closeIfEmpty = new Runnable() {
        @Override
        public void run() {
            // loaded is set only in onLoadSuccess, so the screen stays open past the timeout only
            // once an ad has been placed.
            if (!loaded) {
                finish();
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdDialogActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adLoader = UpdatePromptManager.getInstance().adListener;
        // onDestroy still runs after this early finish, which is why it checks adLoader for null.
        if (adLoader == null) {
            finish();
            return;
        }
        setContentView(R.layout.promo_ad_dialog);
        container = findViewById(R.id.promo_ad_container);
        findViewById(R.id.promo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adLoader.setListener(this);
        adLoader.loadAd();
        // Posted after the listener is set, so an ad arriving within ten seconds sets loaded
        // before the check runs.
        BackgroundExecutor.mainHandler.postDelayed(closeIfEmpty, AD_TIMEOUT_MILLIS);
    }

    @Override
    public void onProgress(int width, int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        params.height = height;
        container.setLayoutParams(params);
    }

    @Override
    public void onLoadSuccess(View ad) {
        loaded = true;
        // An ad view still attached elsewhere must be detached, as a view can have only one
        // parent.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        // Clearing first makes a second success replace the shown ad rather than stack beside it.
        container.removeAllViews();
        container.addView(ad);
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops a pending timeout from calling finish later, and removing
        // the listener stops the loader calling into this destroyed screen.
        BackgroundExecutor.mainHandler.removeCallbacks(closeIfEmpty);
        if (adLoader != null) {
            adLoader.removeListener(this);
        }
        super.onDestroy();
    }
}
