package ads;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.afollestad.materialdialogs.RatingActivity;

public class RatingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RatingActivity activity;
    public final ImageView firstStar;
    public final ImageView secondStar;
    public final ImageView thirdStar;

    public RatingLayoutListener(RatingActivity activity,
                                ImageView firstStar, ImageView secondStar, ImageView thirdStar) {
        this.activity = activity;
        this.firstStar = firstStar;
        this.secondStar = secondStar;
        this.thirdStar = thirdStar;
    }

    @Override
    public void onGlobalLayout() {
        firstStar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        firstStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                RatingActivity.a(activity, secondStar, thirdStar, new Runnable() {
                    @Override
                    public void run() {
                        activity.f[activity.j].a(
                                activity.e[activity.j],
                                new RatingStarRunnable(activity)
                        );
                    }
                });
            }
        }, 600L);
    }
}
