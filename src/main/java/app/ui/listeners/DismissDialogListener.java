/*
 * Dialog button callback that only dismisses the dialog; the activity given to the constructor is
 * not kept.
 */
package app.ui.listeners;

import com.solrorix.fbdownloader.activitys.MainActivity;

import ads.DialogAction;
import ads.MaterialDialog;

public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    
    public DismissDialogListener(MainActivity activity) {}

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
