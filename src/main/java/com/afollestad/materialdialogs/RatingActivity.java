package com.afollestad.materialdialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.view.StarView;

import ads.RatingLayoutListener;
import app.core.base.analytics.AnalyticsLogger;

/**
 * The rating screen: five stars light up one after another; the user rates or declines.
 */
public class RatingActivity extends Activity {

    // the screen was shown in this session
    public static boolean m;
    public static c_2 n;

    public ImageView[] e;
    public StarPointViewGroup[] f;
    // the star being lit
    public int j;
    public StarView starView;

    public interface c_2 {
        // rated five stars
        void a();

        // declined
        void b();
    }

    public static void a(Context context) {
        Intent intent = new Intent(context, RatingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // shows the screen unless it was shown in this session
    public static void a(Context context, String message, String title) {
        if (m) {
            return;
        }
        Intent intent = new Intent(context, RatingActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // starts the falling stars, brings in logo and hint, then runs end
    public static void a(RatingActivity activity, ImageView logo, ImageView hint, final Runnable end) {
        activity.starView.a(12);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(logo, View.SCALE_X, 0.6f, 1),
                ObjectAnimator.ofFloat(logo, View.SCALE_Y, 0.6f, 1),
                ObjectAnimator.ofFloat(hint, View.ALPHA, 0, 1));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        set.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m = true;
        setContentView(R.layout.md_rating);
        starView = (StarView) findViewById(R.id.md_rating_falling);
        e = new ImageView[]{
                (ImageView) findViewById(R.id.md_rating_star1),
                (ImageView) findViewById(R.id.md_rating_star2),
                (ImageView) findViewById(R.id.md_rating_star3),
                (ImageView) findViewById(R.id.md_rating_star4),
                (ImageView) findViewById(R.id.md_rating_star5)};
        f = new StarPointViewGroup[]{
                (StarPointViewGroup) findViewById(R.id.md_rating_point1),
                (StarPointViewGroup) findViewById(R.id.md_rating_point2),
                (StarPointViewGroup) findViewById(R.id.md_rating_point3),
                (StarPointViewGroup) findViewById(R.id.md_rating_point4),
                (StarPointViewGroup) findViewById(R.id.md_rating_point5)};

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.md_rating_title)).setText(title);
        }
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.md_rating_message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        e[0].getViewTreeObserver().addOnGlobalLayoutListener(new RatingLayoutListener(this, e[0],
                (ImageView) findViewById(R.id.md_rating_logo), (ImageView) findViewById(R.id.md_rating_hint)));

        findViewById(R.id.md_rating_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (n != null) {
                    n.a();
                }
                AnalyticsLogger.openStore(getPackageName());
                finish();
            }
        });
        findViewById(R.id.md_rating_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (n != null) {
                    n.b();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (StarPointViewGroup point : f) {
            point.b();
        }
        starView.d();
    }
}
