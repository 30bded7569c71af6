package app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.DownloadEntry;
import app.task.core.TaskRunner;

public class PlayVideoClick implements View.OnClickListener
{
  public final ImageView actionIcon;
  public final HomeFragment.HistoryDelegate delegate;
  public final DownloadEntry item;

  public PlayVideoClick(final HomeFragment.HistoryDelegate delegate, final ImageView actionIcon, final DownloadEntry item) {
    this.delegate = delegate;
    this.actionIcon = actionIcon;
    this.item = item;
  }

  @Override
  public void onClick(final View view) {
    // A running spin means the entry is still parsing, so the tap is ignored. Otherwise position 1
    // scrolls to the top and info.linkUrl is posted to parseUrl as the URL.
    if (actionIcon.getAnimation() != null) {
      return;
    }
    if (item.info != null && !TextUtils.isEmpty(item.info.linkUrl)) {
      ((LinearLayoutManager) delegate.fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
      TaskRunner.runInBackground(new Runnable() {
        @Override
        public void run() {
          HomeFragment.parseUrlOnMain(delegate.fragment, item.info.linkUrl);
        }
      });
    }
  }
}
