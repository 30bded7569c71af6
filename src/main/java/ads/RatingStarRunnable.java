package ads;

import com.afollestad.materialdialogs.RatingActivity;

public class RatingStarRunnable implements Runnable {

    public final RatingActivity activity;

    public RatingStarRunnable(RatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.j++;
        if (activity.j < 5) activity.f[activity.j]
                .a(activity.e[activity.j], this);
        else activity.j = 0;
    }
}
