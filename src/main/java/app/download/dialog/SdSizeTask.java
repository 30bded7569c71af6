/*
 * Same flow as the HD size task but for sdResolution. run reads the size cached under the URL, or
 * fetches it remotely and caches the string, and onResult shows a formatted size or the no-size
 * text.
 */
package app.download.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;

import app.ui.actions.FbDownloadHelper;
import app.store.data.keyvalue.KeyValueStore;
import app.task.core.BackgroundTask;

public class SdSizeTask extends BackgroundTask {

    public final TextView sizeLabel;
    public final VideoDownloadDialog dialog;

    public SdSizeTask(VideoDownloadDialog dialog, TextView sizeLabel) {
        this.dialog = dialog;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public Object run() throws InterruptedException {
        String size = KeyValueStore.getInstance(App.appContext).get(dialog.sdResolution.url);
        if (TextUtils.isEmpty(size)) {
            size = String.valueOf(FbDownloadHelper.getRemoteFileSize(dialog.sdResolution.url));
            // A result of "0" is cached as well, so later dialogs for the same URL show the
            // no-size text without asking again.
            KeyValueStore.getInstance(App.appContext).put(dialog.sdResolution.url, size);
        }
        return size;
    }

    @Override
    public void onResult(Object obj) {
        String size = (String) obj;
        // Both an empty value and "0" (size unknown) show the no-size text.
        if (!TextUtils.isEmpty(size) && !"0".equals(size)) {
            sizeLabel.setText(String.format(App.appContext.getString(R.string.size_sd), FbDownloadHelper.formatFileSize(Long.parseLong(size))));
        } else {
            sizeLabel.setText(R.string.size_sd_no);
        }
    }
}
