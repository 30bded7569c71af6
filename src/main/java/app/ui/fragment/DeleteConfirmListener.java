/*
 * Confirms a delete from the dialog: it closes the dialog, then on a background thread pauses the
 * download, removes its file and deletes its database row, in that order.
 */
package app.ui.fragment;

import app.ui.actions.DownloadActions;
import app.db.DownloadDao;
import app.task.core.TaskRunner;

public final class DeleteConfirmListener implements ads.MaterialDialog.SingleButtonCallback {

    public final int mediaId;
    public final String path;

    public DeleteConfirmListener(int mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }


    @Override
    public void onClick(ads.MaterialDialog dialog, ads.DialogAction action) {
        dialog.dismiss();
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                DownloadActions.pause(mediaId);
                DownloadActions.removeFile(mediaId, path);
                DownloadDao.deleteDownload(mediaId);
            }
        });
    }
}
