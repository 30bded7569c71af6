/*
 * Describes one download. The constructor copies the URL, file name and metaType from a
 * DownloadTask's media and keeps the whole task as Gson JSON, while downloaded, size and speed
 * start at zero.
 */
package app.model;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import com.google.gson.Gson;

public class DownloadItem {

    public String json;
    public String url;
    public String name;
    public String path;
    public String pageUrl;
    public long downloaded;
    public long size;
    public int downloadId;
    public int quality;

    public int state = 0;
    public int speed;

    public DownloadItem() {

    }

    public DownloadItem(DownloadTask task, int groupIndex, String path) {
        // The group index passed in by the caller is stored as downloadId.
        this.downloadId = groupIndex;
        this.json = new Gson().toJson(task);
        // task.media must be non-null here, or these reads throw NullPointerException.
        this.url = task.media.url;
        this.name = task.media.fileName;
        this.path = path;
        this.pageUrl = task.pageUrl;
        this.quality = task.media.metaType;
    }

}
