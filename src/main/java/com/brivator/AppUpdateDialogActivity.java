/*
 * Shows a full-screen update prompt built from the static updateInfo field, which showUpdateDialog
 * sets just before starting the activity, so onCreate always reads the most recently passed info.
 * The prompt fills in the download URL, the title and an image loaded from the message field. Both
 * update-now buttons pass the stored package name to AnalyticsLogger.openStore and then close the
 * prompt. When versionCode is 1, the close icon and the later option are hidden and back presses
 * are ignored. Otherwise the prompt can be dismissed normally, and any failure while building it
 * simply ends the activity.
 */
package com.brivator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.core.base.analytics.AnalyticsLogger;
import app.update.UpdateInfo;
import app.update.UpdateSettings;

public class AppUpdateDialogActivity extends Activity {


    /**
     * This field is shared between the static launcher and the new instance because the Intent
     * carries no extras. It must be set before onCreate runs, and a later showUpdateDialog call
     * replaces it for any instance created afterwards.
     */
    public static UpdateInfo updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Window window = getWindow();
            // Clearing translucent status, laying out behind the bars and drawing a transparent
            // bar background together let the layout extend under the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

            setContentView(R.layout.app_update_dialog_layout);

            View closeView = findViewById(R.id.close_iv);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            TextView downloadView = findViewById(R.id.download_url_tv);
            // The static field is read with no null check, so a missing updateInfo throws here and
            // the catch block finishes the activity.
            downloadView.setText(updateInfo.downloadUrl);

            TextView titleTV = findViewById(R.id.message_title);
            titleTV.setText(updateInfo.title);

            findViewById(R.id.update_later_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            findViewById(R.id.update_now_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.openStore(updateInfo.packageName);
                    finish();
                }
            });

            findViewById(R.id.update_now_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.openStore(updateInfo.packageName);
                    finish();
                }
            });

            // The image URL comes from the message field. The placeholder shows while Glide loads,
            // and because the request is built on the application context it is not tied to this
            // activity's lifecycle.
            ImageView image = findViewById(R.id.update_image);

            ((RequestBuilder) Glide
                    .with(UpdateSettings.appContext)
                    .load(updateInfo.message)
                    .placeholder(R.drawable.promotion_logo))
                    .into(image);

            // A value of 1 marks a forced update: the dialog cannot be dismissed
            if (updateInfo.versionCode == 1) {
                // In forced mode every dismiss route is removed and the second update-now button
                // takes their place, so opening the store is the only button that leaves.
                findViewById(R.id.close_iv).setVisibility(View.GONE);
                findViewById(R.id.update_later_layout).setVisibility(View.GONE);
                findViewById(R.id.update_now_button2).setVisibility(View.VISIBLE);
            } else {
                // Both branches set all three visibilities explicitly instead of relying on the
                // layout's defaults.
                findViewById(R.id.close_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.update_later_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.update_now_button2).setVisibility(View.GONE);
            }

        } catch (Throwable t) {
            // Any Throwable from window setup, a view lookup or a null updateInfo ends the
            // activity rather than leaving a half-built screen.
            t.getMessage();
            finish();
        }
    }

    /**
     * Stores the info in the static field first because onCreate reads it from there.
     * FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context such as the application,
     * and a failed start is only printed.
     */
    public static void showUpdateDialog(Context context, UpdateInfo updateInfo) {
        try {
            AppUpdateDialogActivity.updateInfo = updateInfo;
            Intent intent = new Intent(context, AppUpdateDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only in forced mode. With no stored info it falls through to the default
        // behaviour, which finishes the activity.
        if (updateInfo != null && updateInfo.versionCode == 1) {
            return;
        }
        super.onBackPressed();
    }
}
