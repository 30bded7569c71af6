/*
 * Shows a dimmed, dialog-style activity that holds one native ad view. It uses a Vungle native ad
 * when VungleManager returns one, and otherwise the MoPub list view. If neither yields a view, the
 * activity finishes and a Vungle interstitial is requested instead. preloadAd loads the same
 * sources in the same order, and launch starts the activity. The pause, resume and destroy
 * callbacks keep the Vungle ad's visibility in step with the activity and release the ad at the
 * end. Back presses do nothing.
 */
package com.solrorix.adds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.vungle.warren.VungleNativeAd;

import app.ads.MoPubNativeManager;
import app.ads.VungleManager;
import app.util.StringHelper;

public class VungleAdDialogActivity extends Activity {

    public static final String TAG = VungleAdDialogActivity.class.getSimpleName();

    public CardView cardView;
    /**
     * Set in onCreate and released in onDestroy. It stays null on the MoPub path, which turns the
     * lifecycle callbacks into no-ops for that case.
     */
    public VungleNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dim amount runs from 0 (no dimming) to 1 (fully black), and it only takes effect
            // once FLAG_DIM_BEHIND is added.
            params.dimAmount = 0.6f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            StringHelper.resolve("");

            setContentView(R.layout.vungle_ad_dialog_layout);

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

            View closeView = findViewById(R.id.close_iv);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            cardView = findViewById(R.id.ad_cardview);

            RelativeLayout adFrame = findViewById(R.id.ad_frame);

            // A null result here sends control to the MoPub fallback branch.
            nativeAd = VungleManager.getNativeAd(null);

            String id = StringHelper.resolve("") + nativeAd;

            if (nativeAd != null) {
                View adView1 = nativeAd.renderNativeView();

                // A non-null Vungle ad whose view fails to render does not try MoPub; it falls
                // through to the finish and interstitial below.
                if (adView1 != null) {
                    // Fixes the card at 300 by 250 dp, and adding 0.5 before the int cast rounds
                    // to the nearest pixel. For example, at density 2.75 the height is (int)(687.5
                    // + 0.5) = 688 and the width is (int)(825 + 0.5) = 825.
                    float height = 250f;
                    float width = 300f;
                    float density = getApplicationContext().getResources().getDisplayMetrics().density;
                    cardView.getLayoutParams().height = (int) (height * density + 0.5f);
                    cardView.getLayoutParams().width = (int) (width * density + 0.5f);

                    // Clearing the frame first keeps only one ad in it, and the return skips the
                    // finish path below.
                    adFrame.removeAllViews();
                    adFrame.addView(adView1);
                    return;
                }
            } else {
                // Fall back to the MoPub native view when no Vungle ad is available
                View adView2 = MoPubNativeManager.getListView();
                id = StringHelper.resolve("") + adView2;

                if (adView2 != null) {
                    adFrame.removeAllViews();
                    adFrame.addView(adView2);
                    return;
                }
            }

            // Reached only when no view was attached, so the dialog closes and an interstitial is
            // requested in its place.
            finish();
            VungleManager.playInterstitial();

        } catch (Throwable t) {
            t.printStackTrace();
            finish();
        }
    }

    /**
     * Loads a Vungle native ad and, only when that fails, a MoPub list ad, matching the order
     * onCreate reads them. Nothing happens on success because onCreate fetches the loaded ad
     * itself.
     */
    public static void preloadAd() {
        VungleManager.loadNativeAd(new VungleManager.LoadCallback() {
            @Override
            public void onFailed() {
                MoPubNativeManager.loadListAd(null);
            }

            @Override
            public void onLoaded() {

            }
        });
    }

    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context, VungleAdDialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (nativeAd != null) {
                // Ends display of the Vungle ad so it is not left attached after the activity is
                // destroyed.
                nativeAd.finishDisplayingAd();
                nativeAd = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (nativeAd != null) {
                // Hides the ad while the activity is out of the foreground, and onResume shows it
                // again.
                nativeAd.setAdVisibility(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (nativeAd != null) {
                nativeAd.setAdVisibility(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Not calling super means back never closes this activity. Only close_iv, or the no-ad path in
     * onCreate, finishes it.
     */
    @Override
    public void onBackPressed() {

    }
}
