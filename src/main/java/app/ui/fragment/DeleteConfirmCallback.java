package app.ui.fragment;

import app.ads2.DownloadDao;
import app.ui.actions.DownloadActions;
import thread.TaskRunner;

public final class DeleteConfirmCallback implements d.a.a.k.j_2 {
  public final int itemId;
  public final String url;
  
  public DeleteConfirmCallback(final int itemId, final String url) {
    this.itemId = itemId;
    this.url = url;
  }
  
  @Override
  public void a(final d.a.a.k materialDialog, final d.a.a.f_2 dialogAction) {
    // The dialog closes first. Off the UI thread, the task is paused before its file and database
    // row are removed.
    materialDialog.dismiss();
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
