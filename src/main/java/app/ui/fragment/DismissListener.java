/*
 * Button callback that only closes the dialog; the delete dialog uses it for its negative button.
 */
package app.ui.fragment;

public final class DismissListener implements ads.MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick(ads.MaterialDialog dialog, ads.DialogAction action) {
        dialog.dismiss();
    }
}
