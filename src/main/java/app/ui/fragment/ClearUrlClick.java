/*
 * Click listener that fills the fragment's URL input with the current clipboard text from
 * FbDownloadHelper. It does not clear the input.
 */
package app.ui.fragment;

import android.view.View;

import app.ui.actions.FbDownloadHelper;

public class ClearUrlClick implements View.OnClickListener
{
  public final HomeFragment fragment;

  public ClearUrlClick(final HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    fragment.urlInput.setText(FbDownloadHelper.getClipboardText());
  }
}
