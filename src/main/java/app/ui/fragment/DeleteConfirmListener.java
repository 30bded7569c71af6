package app.ui.fragment;

import app.ui.actions.DownloadActions;
import app.ads2.DownloadDao;

public final class DeleteConfirmListener implements d.a.a.k.j_2 {

    public final int mediaId;
    public final String path;

    public DeleteConfirmListener(int mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }


    @Override
    public void a(d.a.a.k dialog, d.a.a.f_2 action) {
        // The dialog is closed before the work is queued. The cancel runs first so the download
        // stops before its file and database row are removed.
        dialog.dismiss();
        d.m.a.f_2.a(new Runnable() {
            @Override
            public void run() {
                DownloadActions.cancelGroup(mediaId);
                DownloadActions.removeMediaFile(mediaId, path);
                DownloadDao.deleteDownload(mediaId);
            }
        });
    }
}
