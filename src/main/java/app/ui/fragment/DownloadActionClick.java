/*
 * Click listener for a download row's action icon that restarts or pauses that download and swaps
 * the icon to match.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.solrorix.fbdownloader.R;

import app.model.DownloadItem;
import app.ui.actions.DownloadActions;

public class DownloadActionClick implements View.OnClickListener {
  public final DownloadItem item;
  public final ImageView actionIcon;

  public DownloadActionClick(final HomeFragment.DownloadDelegate delegate, final DownloadItem item, final ImageView actionIcon) {
    this.item = item;
    this.actionIcon = actionIcon;
  }

  @Override
  public void onClick(final View view) {
    // States -2 and -1 restart from the item's url, path and name and show the stop icon. Every
    // other state pauses by downloadId and shows the start icon.
    if (item.state == -2 || item.state == -1) {
      DownloadActions.restart(item.url, item.path, item.name);
      actionIcon.setImageResource(R.drawable.ic_stop);
    }
    else {
      DownloadActions.pause(item.downloadId);
      actionIcon.setImageResource(R.drawable.ic_start);
    }
  }
}
