package app.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.DownloadEntry;
import app.ui.actions.FbDownloadHelper;
import app.task.core.TaskRunner;

public class ShowDetailClick implements View.OnClickListener
{
  public final HomeFragment.HistoryDelegate delegate;
  public final DownloadEntry item;

  public ShowDetailClick(final HomeFragment.HistoryDelegate delegate, final DownloadEntry item) {
    this.delegate = delegate;
    this.item = item;
  }

  @Override
  public void onClick(final View view) {
    // Rows without info get no menu. The Runnable is the menu's reparse action: it scrolls
    // position 1 to the top and posts a parse of info.linkUrl, without the parsing check.
    if (item.info != null) {
      FbDownloadHelper.showTextMenu(delegate.fragment.getActivity(), view, item.info, new Runnable()
      {
        @Override
        public void run() {
          ((LinearLayoutManager)delegate.fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
          TaskRunner.runInBackground(new Runnable()
          {
            @Override
            public void run() {
              HomeFragment.parseUrlOnMain(delegate.fragment, item.info.linkUrl);
            }
          });
        }
      });
    }
  }
}
