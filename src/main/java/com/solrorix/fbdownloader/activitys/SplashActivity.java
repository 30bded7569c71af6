/*
 * Launch screen that starts ad preloads and then leads to MainActivity. On the first launch,
 * tracked by the "splash" preference, it shows a Next button and a clickable privacy text; on
 * later launches it shows a plain layout and moves on after one second. Both paths start
 * MainActivity and finish this activity, whose finish adds the splash_out animation.
 */
package com.solrorix.fbdownloader.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdsManager;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;

import app.ads.AdManager;
import app.ads.VungleManager;
import app.ui.actions.FbDownloadHelper;

import d.k.a.m0.c_2;
import app.task.core.TaskRunner;

public class SplashActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      AdManager.loadNativeAds("YOUR_PLACEMENT_ID_1");
      // The inner try lets the interstitial, banner and Vungle preloads run even if this second
      // native ads manager fails; the outer try keeps any ad failure from stopping the splash.
      try {
        AdManager.secondaryNativeAdsManager = new NativeAdsManager(
                AdManager.context, "YOUR_PLACEMENT_ID_2", 10);
        AdManager.secondaryNativeAdsManager.loadAds();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      AdManager.preloadInterstitial("YOUR_PLACEMENT_ID_3");
      AdManager.preloadBanner("YOUR_PLACEMENT_ID_4");
      VungleManager.loadAd(VungleManager.interstitialPlacementId, null);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    c_2.a(this, 102);
    // The flag defaults to true and is cleared at once, so this branch runs only until the
    // preference is stored.
    if (App.configPrefs.getBoolean("splash", true)) {
      App.configPrefs.edit().putBoolean("splash", false).apply();
      FbDownloadHelper.checkInstallReferrer();
      setContentView(R.layout.activity_splash);
      findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SplashActivity.this, MainActivity.class);
          startActivity(intent);
          overridePendingTransition(0, R.anim.out_from_right);
          finish();
        }
      });
      try {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(App.appContext.getString(R.string.appinfo));
        ClickableSpan clickableSpan = new ClickableSpan() {
          @Override
          public void onClick(View widget) {
            try {
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              intent.setData(Uri.parse("https://docs.example/privacy.html"));
              startActivity(intent);
            } catch (Throwable e) {
              e.getMessage();
            }
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorLink));
            ds.setUnderlineText(true);
          }
        };
        // The span covers the whole string, so a tap anywhere in the text opens the privacy page.
        stringBuilder.setSpan(clickableSpan, 0, App.appContext.getString(R.string.appinfo).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_info = findViewById(R.id.tv_appinfo1);
        // The transparent highlight hides the tap highlight; LinkMovementMethod is what routes
        // taps to the ClickableSpan.
        tv_info.setHighlightColor(Color.TRANSPARENT);
        tv_info.setText(stringBuilder);
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
      } catch (Throwable e) {
        e.getMessage();
      }
    } else {
      setContentView(R.layout.activity_splash2);
      final Runnable r = new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent(SplashActivity.this, MainActivity.class);
          startActivity(intent);
          overridePendingTransition(0, R.anim.out_from_right);
          finish();
        }
      };
      // Moves on to MainActivity after one second on the main thread.
      TaskRunner.getMainHandler().postDelayed(r, 1 * 1000L);

    }
  }

  @Override
  public void finish() {
    // Sets the splash_out exit animation, then finishes.
    overridePendingTransition(0, R.anim.splash_out);
    super.finish();
  }

}
