/*
 * Background half of the media reload: run queries the media rows for the activity's current
 * postId and passes them to the UI thread in an UpdateListRunnable, because the activity's list
 * and adapter are changed there.
 */
package com.solrorix.fbdownloader.activitys;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import app.task.core.TaskRunner;

import app.db.FbDownloadDao;

import java.util.ArrayList;

public class LoadMediaRunnable implements Runnable {
  public LoadMediaRunnable(FBDownloadMediaActivity fbDownloadMediaActivity) {
    this.activity = fbDownloadMediaActivity;
  }

  public final FBDownloadMediaActivity activity;

  @Override
  public void run() {
    ArrayList<FBDownloadMedia> videoList = FbDownloadDao.getMediaList(activity.postId);
    TaskRunner.runOnUiThread(new UpdateListRunnable(this, videoList));
  }
}
