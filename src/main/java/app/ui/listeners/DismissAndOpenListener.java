package app.ui.listeners;

import com.solrorix.fbdownloader.activitys.MainActivity;

import ads.f_2;
import ads.k;

public class DismissAndOpenListener implements k.j_2 {

    public final MainActivity activity;
    public final String url;

    public DismissAndOpenListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void a(k dialog, f_2 which) {
        dialog.dismiss();
        activity.loadInBrowser(url);
    }
}
