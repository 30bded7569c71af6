/*
 * Dialog button callback that only dismisses the dialog it was pressed in.
 */
package app.ui.fragment;

public final class DismissCallback implements ads.MaterialDialog.SingleButtonCallback {
  @Override
  public void onClick(final ads.MaterialDialog dialog, final ads.DialogAction dialogAction) {
    dialog.dismiss();
  }
}
