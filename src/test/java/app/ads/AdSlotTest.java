/*
 * Robolectric test that every ad slot stays hidden and empty when no ad is served. It preloads
 * AdManager placements and starts MainActivity, then cycles it through pause and resume. Finally
 * it builds a PostDialog and inspects the adapter of its media list.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.download.dialog.PostDialog;
import app.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void adSlotsStayHiddenWhenNoAdLoads() {
        // Placements set as the splash screen and App do, so every SDK is really asked and reports no fill.
        AdManager.preloadBanner("YOUR_PLACEMENT_ID_4");
        AdManager.preloadInterstitial("YOUR_PLACEMENT_ID_3");
        MoPubNativeManager.bannerAdUnitId = "banner-unit";
        // showInterstitial reports false while nothing has loaded.
        assertFalse(AdManager.showInterstitial());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();
        HomeFragment home = (HomeFragment) main.pagerAdapter.getItem(0);
        assertEquals(View.GONE, home.ad.getVisibility());
        // A pause and resume cycle must neither reveal the slot nor add any child to it.
        controller.pause().resume();
        assertEquals(View.GONE, home.ad.getVisibility());
        assertEquals(0, home.ad.getChildCount());

        FBPost post = new FBPost();
        post.images.add(new FBImage("a", "http://127.0.0.1:1/a.jpg"));
        PostDialog dialog = new PostDialog(main, post);
        RecyclerView list = dialog.findViewById(R.id.listMedia);
        // The adapter is cast to d.p.a.a.g.a_2. The test expects its c to be empty, one item in
        // total for the post's single image, and no stored banner native ad.
        d.p.a.a.g.a_2 wrapper = (d.p.a.a.g.a_2) list.getAdapter();
        assertEquals(0, wrapper.c.size());
        assertEquals(1, wrapper.getItemCount());
        assertNull(MoPubNativeManager.bannerNativeAd);
    }
}
