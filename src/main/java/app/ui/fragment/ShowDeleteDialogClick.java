/*
 * Click listener for a download row's delete control that builds a confirmation dialog for that
 * download. The positive button runs DeleteConfirmCallback with the item's downloadId and path,
 * and the negative button only dismisses the dialog. Tapping outside the dialog cancels it.
 */
package app.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.solrorix.fbdownloader.R;

import app.model.DownloadItem;

public class ShowDeleteDialogClick implements View.OnClickListener {
  public final DownloadItem item;

  public final HomeFragment.DownloadDelegate delegate;

  public ShowDeleteDialogClick(final HomeFragment.DownloadDelegate delegate, final DownloadItem item) {
    this.delegate = delegate;
    this.item = item;
  }

  @Override
  public void onClick(final View view) {
    // The id and path are copied out before the dialog is built, so the callback holds these
    // values rather than the item.
    final int groupIndex = item.downloadId;
    final String url = item.path;
    final Activity activity = delegate.fragment.activity;
    final ads.MaterialDialog.Builder builder = new ads.MaterialDialog.Builder(activity);
    builder.content(R.string.title_confirm_dlg);
    builder.positiveText(R.string.item_sel);
    builder.negativeText(R.string.ok);
    builder.canceledOnTouchOutside = true;
    builder.positiveCallback = new DeleteConfirmCallback(groupIndex, url);
    builder.negativeCallback = new DismissCallback();
    // The dialog is not shown if the activity is finishing.
    if (!activity.isFinishing()) {
      builder.show();
    }
  }
}
