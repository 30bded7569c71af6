/*
 * Each run increments currentStar and lights that star, passing itself as the completion callback,
 * so stars at indices 1 to 4 light in turn. When the count reaches 5, currentStar resets to 0.
 */
package ads;

import com.afollestad.materialdialogs.RatingActivity;

public class RatingStarRunnable implements Runnable {

    public final RatingActivity activity;

    public RatingStarRunnable(RatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentStar++;
        if (activity.currentStar < 5) activity.starPoints[activity.currentStar]
                .lightStar(activity.stars[activity.currentStar], this);
        else activity.currentStar = 0;
    }
}
