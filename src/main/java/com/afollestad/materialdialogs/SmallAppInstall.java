package com.afollestad.materialdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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

    public static SmallAppInstall a(Activity activity) {
        return new SmallAppInstall(activity);
    }

    public SmallAppInstall a(PackageInfo app) {
        this.app = app;
        return this;
    }

    public void b() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.promo_app_dialog);
        ((TextView) dialog.findViewById(R.id.promo_title)).setText(app.title);
        ((TextView) dialog.findViewById(R.id.promo_description)).setText(app.description);
        Glide.with(activity).load(app.icon_url).into((ImageView) dialog.findViewById(R.id.promo_icon));
        dialog.findViewById(R.id.promo_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.openStore(app.package_name);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.promo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
