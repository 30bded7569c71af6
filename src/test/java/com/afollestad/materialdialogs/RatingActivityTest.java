/*
 * Drives RatingActivity under Robolectric through open(), which installs a static RatingListener
 * that records each answer into the shared answers buffer and then builds and shows the activity.
 * The single test checks the star drawables and counts. It checks that startOnce starts nothing
 * once the screen has been shown. It checks that the rate and later buttons each finish their
 * activity and reach onFiveStars and onDeclined, in that order.
 */
package com.afollestad.materialdialogs;

import com.afollestad.materialdialogs.view.StarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    final StringBuilder answers = new StringBuilder();

    /**
     * RatingActivity.listener is static, so each call replaces the previous listener. Both
     * activities in the test write into this one answers buffer, which lets the last assertion see
     * both answers in order.
     */
    RatingActivity open() {
        RatingActivity.listener = new RatingActivity.RatingListener() {
            @Override
            public void onFiveStars() {
                answers.append("five;");
            }

            @Override
            public void onDeclined() {
                answers.append("reject;");
            }
        };
        return Robolectric.buildActivity(RatingActivity.class).setup().visible().get();
    }

    @Test
    public void starsLightUpAndBothAnswersReachCallbacks() {
        // The flag is static, so it is reset here so that the activity built next counts as this
        // session's showing; the startOnce check further down depends on that.
        RatingActivity.shownThisSession = false;
        RatingActivity activity = open();
        // Idles the main looper for five simulated seconds so delayed work posted during setup has
        // run before the stars are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 5; i++) {
            assertEquals(R.drawable.ic_rating_star, shadowOf(activity.stars[i].getDrawable()).getCreatedFromResId());
        }
        assertEquals(0, activity.currentStar);
        assertEquals(12, activity.starView.starCount);
        // whichever star set a view picks at random, it makes its stars
        for (int i = 0; i < 30; i++) {
            StarView stars = new StarView(activity);
            stars.addStars(3);
            assertEquals(3, stars.starCount);
        }
        // the screen was shown: the downloads page does not ask again this session
        RatingActivity.startOnce(RuntimeEnvironment.getApplication(), null, "rate");
        // getNextStartedActivity gives null when nothing has been started since it was last read,
        // and nothing earlier in this test started an activity from the application, so null means
        // startOnce started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        activity.findViewById(R.id.md_rating_rate).performClick();
        assertTrue(activity.isFinishing());
        RatingActivity second = open();
        second.findViewById(R.id.md_rating_later).performClick();
        assertTrue(second.isFinishing());
        // The buffer order shows that rate reached onFiveStars first, then later reached
        // onDeclined on the second activity; an extra or missing callback would change the string.
        assertEquals("five;reject;", answers.toString());
    }
}
