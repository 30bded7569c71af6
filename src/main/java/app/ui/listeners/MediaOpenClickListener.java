/*
 * Opens a tapped media item according to its metaType. Types 1 and 3 go to PlayerActivity with the
 * file path and the outer title. Type 2 goes to the shared object c.a.a.a_2.a_3.a, whose fields
 * are set before f() is called. Other metaType values do nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.FBDownloadMediaActivity;
import com.solrorix.fbdownloader.activitys.PlayerActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import java.util.ArrayList;

public class MediaOpenClickListener implements View.OnClickListener {

    public final FBDownloadMedia media;
    public final FBDownloadMediaActivity.MediaAdapter holder;
    public final int position;

    public MediaOpenClickListener(FBDownloadMediaActivity.MediaAdapter holder, FBDownloadMedia media, int position) {
        this.holder = holder;
        this.media = media;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (media.metaType == 1
                || media.metaType == 3) {
            PlayerActivity.open(holder.outer, media.path, holder.outer.title);
        } else if (media.metaType == 2) {
            // The check counts every entry, so a list holding one photo and one video still takes
            // this branch.
            if (holder.outer.mediaList.size() > 1) {
                ArrayList<String> photoList = new ArrayList<>();
                for (FBDownloadMedia item : holder.outer.mediaList) {
                    if (item.metaType == 2) photoList.add(item.path);
                }
                c.a.a.a_2 viewer = c.a.a.a_2.a_3.a;
                viewer.t = R.drawable.ic_cancel_black;
                viewer.a(holder.outer);
                viewer.j = false;
                // This is the tapped photo's index among photos only. For example, mediaList
                // [video, photoA, photoB] tapped on photoB gives photoList [photoA, photoB] and
                // index 1.
                viewer.c_4 = photoList.indexOf(media.path);
                viewer.b = new ArrayList<>();
                // Each photo path gets its own new object, and the same path is passed to both b
                // and a.
                for (String photo : photoList) {
                    c.a.a.b.a_2 image = new c.a.a.b.a_2();
                    image.b(photo);
                    image.a(photo);
                    viewer.b.add(image);
                }
                viewer.h = true;
                viewer.f();
            } else {
                c.a.a.a_2 viewer = c.a.a.a_2.a_3.a;
                viewer.t = R.drawable.ic_cancel_black;
                viewer.a(holder.outer);
                viewer.j = false;
                // Here the adapter position is used as it is, not an index into a filtered list.
                viewer.c_4 = position;
                viewer.a(media.path);
                viewer.h = true;
                viewer.f();
            }
        }
    }
}
