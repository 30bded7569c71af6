/*
 * Starts the rating screen animation after layout. On the first global layout it unregisters
 * itself and waits 600 ms. It then plays the activity's intro with the logo and hint views, and
 * afterwards lights the star at currentStar with a RatingStarRunnable that chains through the
 * remaining stars.
 */
package ads;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.afollestad.materialdialogs.RatingActivity;

public class RatingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RatingActivity activity;
    public final ImageView firstStar;
    public final ImageView logo;
    public final ImageView hint;

    public RatingLayoutListener(RatingActivity activity,
                                ImageView firstStar, ImageView logo, ImageView hint) {
        this.activity = activity;
        this.firstStar = firstStar;
        this.logo = logo;
        this.hint = hint;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass; removing the listener first makes the intro
        // run once.
        firstStar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        firstStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                RatingActivity.playIntro(activity, logo, hint, new Runnable() {
                    @Override
                    public void run() {
                        activity.starPoints[activity.currentStar].lightStar(
                                activity.stars[activity.currentStar],
                                new RatingStarRunnable(activity)
                        );
                    }
                });
            }
        }, 600L);
    }
}
