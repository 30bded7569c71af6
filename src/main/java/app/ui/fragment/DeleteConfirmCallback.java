/*
 * Dialog callback that dismisses its dialog and then, on one background task, pauses the download
 * with the given id, removes its file and deletes its database row.
 */
package app.ui.fragment;

import app.db.DownloadDao;
import app.ui.actions.DownloadActions;
import app.task.core.TaskRunner;

public final class DeleteConfirmCallback implements ads.MaterialDialog.SingleButtonCallback {
  public final int itemId;
  public final String url;
  
  public DeleteConfirmCallback(final int itemId, final String url) {
    this.itemId = itemId;
    this.url = url;
  }
  
  @Override
  public void onClick(final ads.MaterialDialog materialDialog, final ads.DialogAction dialogAction) {
    materialDialog.dismiss();
    // All three steps run in this order on the same background task, off the UI thread. url is
    // passed to removeFile as given; ShowDeleteDialogClick fills it with the item's path.
    TaskRunner.runInBackground(new Runnable() {
      @Override
      public void run() {
        DownloadActions.pause(itemId);
        DownloadActions.removeFile(itemId, url);
        DownloadDao.deleteDownload(itemId);
      }
    });
  }
}
