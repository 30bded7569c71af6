/*
 * Fills a window with one promoted app and wires its two buttons; bind does the work and takes the
 * close action as a Runnable. show uses bind with a new Dialog and its dismiss, after with and
 * setApp have supplied the activity and app. AppUpdaterDialogActivity calls bind directly with
 * finish instead.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ads.model.PackageInfo;
import app.core.base.analytics.AnalyticsLogger;

/**
 * A small dialog offering one app of the promotion list.
 */
public class SmallAppInstall {

    public final Activity activity;
    public PackageInfo app;

    public SmallAppInstall(Activity activity) {
        this.activity = activity;
    }

    public static SmallAppInstall with(Activity activity) {
        return new SmallAppInstall(activity);
    }

    public SmallAppInstall setApp(PackageInfo app) {
        this.app = app;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        // setApp must have been called first, since bind reads the app's fields without a null
        // check.
        bind(activity, dialog.getWindow(), app, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows app in the window: its icon, title and text, a button to its store page and one
     * that closes.
     */
    public static void bind(Activity activity, Window window, final PackageInfo app, final Runnable close) {
        // Content is set before any findViewById, because the views exist only after inflation.
        window.setContentView(R.layout.promo_app_dialog);
        ((TextView) window.findViewById(R.id.promo_title)).setText(app.title);
        ((TextView) window.findViewById(R.id.promo_description)).setText(app.description);
        // Glide loads the icon asynchronously and ties the request to the activity's lifecycle.
        Glide.with(activity).load(app.icon_url).into((ImageView) window.findViewById(R.id.promo_icon));
        window.findViewById(R.id.promo_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page opens for the promoted package, then the same close action as the
                // close button runs.
                AnalyticsLogger.openStore(app.package_name);
                close.run();
            }
        });
        window.findViewById(R.id.promo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
    }
}
