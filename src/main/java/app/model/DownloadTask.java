/*
 * Gathers what a download job needs: the chosen media, its page URL, title, target folder name and
 * creation time, plus a media list that starts empty.
 */
package app.model;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import java.util.ArrayList;

public class DownloadTask {

    public String folderName;
    public FBDownloadMedia media;
    public String title;
    public String pageUrl;
    public long createdAt;

    @com.google.gson.annotations.Expose(deserialize = false, serialize = false)
    public ArrayList<FBDownloadMedia> mediaList = new ArrayList<>();

}
