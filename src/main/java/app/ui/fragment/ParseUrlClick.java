/*
 * Click listener for the parse button that checks the URL input and either starts a background
 * parse through HomeFragment.parseUrl or shows a toast.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.solrorix.fbdownloader.R;

import app.ui.actions.FbDownloadHelper;
import app.task.core.TaskRunner;

public class ParseUrlClick implements View.OnClickListener
{
  public final HomeFragment fragment;

  public ParseUrlClick(final HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    // Empty input shows url_bad and non-Facebook text shows url_bad_facebook. The parse is posted
    // with the text that was checked.
    if (fragment.urlInput.getText() != null) {
      final String charSequence = fragment.urlInput.getText().toString();
      int n;
      if (TextUtils.isEmpty(charSequence)) {
        n = R.string.url_bad;
      }
      else {
        if (FbDownloadHelper.isFacebookUrl(charSequence)) {
          TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
              fragment.parseUrl(charSequence);
            }
          });
          return;
        }
        n = R.string.url_bad_facebook;
      }
      // Reached only for the two bad-input cases, with n set to the matching message.
      FbDownloadHelper.showResToast(n);
    }
  }
}
