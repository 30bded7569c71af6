/*
 * UI-thread half of the media reload: replaces the contents of the activity's mediaList with the
 * loaded rows and tells the adapter to redraw every row.
 */
package com.solrorix.fbdownloader.activitys;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import java.util.ArrayList;

public class UpdateListRunnable implements Runnable {
  public UpdateListRunnable(LoadMediaRunnable loadMediaRunnable, ArrayList<FBDownloadMedia> videoList1) {
    this.loader = loadMediaRunnable;
    this.items = videoList1;
  }

  public final LoadMediaRunnable loader;
  public final ArrayList<FBDownloadMedia> items;

  @Override
  public void run() {
    loader.activity.mediaList.clear();
    // A null or empty result leaves the list empty, so the screen shows no rows.
    if (items != null && items.size() > 0) {
      loader.activity.mediaList.addAll(items);
    }
    // The whole list was replaced, so the full data set is marked changed, on the same thread as
    // the list change.
    loader.activity.recyclerView.getAdapter().notifyDataSetChanged();
  }
}
