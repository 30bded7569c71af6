/*
 * Initial background load: it fills the fragment's volatile post and download lists from the two
 * DAOs, then calls rebuildList, which posts the list update to the UI thread.
 */
package app.ui.fragment;

import app.db.DownloadDao;
import app.db.FbDownloadDao;

public class ReloadTask implements Runnable {

    public final MediaListFragment fragment;

    public ReloadTask(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mediaGroups = FbDownloadDao.getPosts();
        fragment.downloadTasks = DownloadDao.getDownloads();
        fragment.rebuildList();
    }
}
