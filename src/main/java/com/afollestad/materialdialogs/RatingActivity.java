/*
 * Runs a rating screen. onCreate fills the title and an optional message from the Intent extras,
 * collects the five star images and their point groups, and hooks a RatingLayoutListener onto the
 * first star for layout passes. playIntro starts the falling stars and animates logo and hint
 * before running its end callback. The rate button notifies the static listener and opens the
 * store page for this app's own package; the later button reports a decline. onDestroy stops the
 * point animations and releases the star view.
 */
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
    public static boolean shownThisSession;
    /**
     * Static and optional: both buttons skip it when null, and it stays set across screens until
     * replaced.
     */
    public static RatingListener listener;

    public ImageView[] stars;
    /**
     * Index i holds the group for star i+1, in the same order as stars.
     */
    public StarPointViewGroup[] starPoints;
    // the star being lit
    public int currentStar;
    public StarView starView;

    public interface RatingListener {
        // rated five stars
        void onFiveStars();

        // declined
        void onDeclined();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RatingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // screen; unlike startOnce, this ignores shownThisSession.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // shows the screen unless it was shown in this session
    public static void startOnce(Context context, String message, String title) {
        // The flag is set in onCreate, so it blocks only calls made after a screen has been
        // created; being static, it lasts until the process ends.
        if (shownThisSession) {
            return;
        }
        Intent intent = new Intent(context, RatingActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // starts the falling stars, brings in logo and hint, then runs end
    public static void playIntro(RatingActivity activity, ImageView logo, ImageView hint, final Runnable end) {
        // Twelve stars join the falling view, then the logo grows from 60% to full size while the
        // hint fades in, all over 300 ms.
        activity.starView.addStars(12);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(logo, View.SCALE_X, 0.6f, 1),
                ObjectAnimator.ofFloat(logo, View.SCALE_Y, 0.6f, 1),
                ObjectAnimator.ofFloat(hint, View.ALPHA, 0, 1));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // end runs once the whole set has finished, not per animator.
                end.run();
            }
        });
        set.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked before any layout work, so later startOnce calls are skipped while this screen is
        // up.
        shownThisSession = true;
        setContentView(R.layout.md_rating);
        starView = (StarView) findViewById(R.id.md_rating_falling);
        stars = new ImageView[]{
                (ImageView) findViewById(R.id.md_rating_star1),
                (ImageView) findViewById(R.id.md_rating_star2),
                (ImageView) findViewById(R.id.md_rating_star3),
                (ImageView) findViewById(R.id.md_rating_star4),
                (ImageView) findViewById(R.id.md_rating_star5)};
        starPoints = new StarPointViewGroup[]{
                (StarPointViewGroup) findViewById(R.id.md_rating_point1),
                (StarPointViewGroup) findViewById(R.id.md_rating_point2),
                (StarPointViewGroup) findViewById(R.id.md_rating_point3),
                (StarPointViewGroup) findViewById(R.id.md_rating_point4),
                (StarPointViewGroup) findViewById(R.id.md_rating_point5)};

        String title = getIntent().getStringExtra("title");
        // Without the extra the title keeps the layout's own text; the message view is made
        // visible only when a message was passed.
        if (title != null) {
            ((TextView) findViewById(R.id.md_rating_title)).setText(title);
        }
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.md_rating_message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // The listener receives this activity, the first star, the logo and the hint, the same
        // views playIntro takes, and the tree observer calls it on layout passes once views have
        // sizes.
        stars[0].getViewTreeObserver().addOnGlobalLayoutListener(new RatingLayoutListener(this, stars[0],
                (ImageView) findViewById(R.id.md_rating_logo), (ImageView) findViewById(R.id.md_rating_hint)));

        findViewById(R.id.md_rating_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFiveStars();
                }
                // The store page opens for this app's own package after the listener is told, then
                // the screen closes.
                AnalyticsLogger.openStore(getPackageName());
                finish();
            }
        });
        findViewById(R.id.md_rating_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeclined();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // starPoints and starView are both set in onCreate, which always runs before onDestroy.
        for (StarPointViewGroup point : starPoints) {
            point.cancelAnimation();
        }
        starView.release();
    }
}
