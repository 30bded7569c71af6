/*
 * Click handler for the SD button: it dismisses the dialog and enqueues a download built from the
 * dialog's sdResolution with the video's title.
 */
package app.download.dialog;

import android.view.View;

import com.solrorix.fbdownloader.core.model.FBVideo;

import app.ui.actions.DownloadActions;

public class SdClickListener implements View.OnClickListener {
    public final VideoDownloadDialog dialog;
    public final FBVideo video;

    public SdClickListener(VideoDownloadDialog dialog, FBVideo video) {
        this.dialog = dialog;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DownloadActions.enqueue(dialog.buildDownloadRequest(dialog.sdResolution, video.title));
    }
}
