/*
 * Dialog button callback that dismisses the dialog first and then has the main activity load the
 * stored URL in its browser.
 */
package app.ui.listeners;

import com.solrorix.fbdownloader.activitys.MainActivity;

import ads.DialogAction;
import ads.MaterialDialog;

public class DismissAndOpenListener implements MaterialDialog.SingleButtonCallback {

    public final MainActivity activity;
    public final String url;

    public DismissAndOpenListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        activity.loadInBrowser(url);
    }
}
