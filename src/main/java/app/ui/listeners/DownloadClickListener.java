/*
 * On click, passes the bound media's file path and the outer activity's title to
 * FbDownloadHelper.shareSingleFile, with the first flag true and the last flag true only when
 * metaType is 1.
 */
package app.ui.listeners;

import android.view.View;

import com.solrorix.fbdownloader.activitys.FBDownloadMediaActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import app.ui.actions.FbDownloadHelper;

public class DownloadClickListener implements View.OnClickListener {

    public final FBDownloadMedia media;
    public final FBDownloadMediaActivity.MediaAdapter holder;

    public DownloadClickListener(FBDownloadMediaActivity.MediaAdapter holder, FBDownloadMedia media) {
        this.holder = holder;
        this.media = media;
    }

    @Override
    public void onClick(View v) {
        FbDownloadHelper.shareSingleFile(true, media.path, holder.outer.title, media.metaType == 1);
    }
}
