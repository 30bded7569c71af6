/*
 * Handles toolbar menu taps by item id. One id calls FbDownloadHelper.openFacebookApp, one starts
 * RatingActivity and one shares the app's store link. Any other id does nothing, and every path
 * returns false.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.RatingActivity;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;

import app.ui.actions.FbDownloadHelper;

public class MainMenuListener implements Toolbar.OnMenuItemClickListener {

    public final MainActivity activity;

    public MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_fb_app) {
                FbDownloadHelper.openFacebookApp(activity);
                // The overlay permission check runs only below Android 10 (API 29, Q).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    FbDownloadHelper.checkOverlayPermission(App.appContext);
                }
        } else if (id == R.id.menu_rate) {
                RatingActivity.start(App.appContext);
        } else if (id == R.id.menu_share) {
                try {
                    // Builds a plain-text ACTION_SEND intent whose text is the store listing URL
                    // with this app's package name appended.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    // Wrapping the intent in a chooser makes the system show an app picker titled
                    // with the share_via string.
                    Intent shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.share_via));
                    activity.startActivity(shareIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
        }
        // False reports the event as not consumed, even for the ids handled above.
        return false;
    }
}
