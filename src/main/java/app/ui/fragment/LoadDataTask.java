/*
 * Background task for the first load. It fills the fragment's downloads and records and then calls
 * refreshList once, so both lists show up in the same rebuild.
 */
package app.ui.fragment;

import app.db.DownloadDao;
import app.db.ParseDao;

public class LoadDataTask implements Runnable
{
  public final HomeFragment fragment;

  public LoadDataTask(final HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.downloads = DownloadDao.getDownloads();
    fragment.records = ParseDao.getParseResults("time desc");
    fragment.refreshList();
  }
}
