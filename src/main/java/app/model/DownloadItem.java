package app.model;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import com.google.gson.Gson;

public class DownloadItem {

    public String json;
    public String title;
    public String cover;
    public String path;
    public String pageUrl;
    public long updatedAt;
    public long size;
    public int downloadId;
    public int quality;

    public int state = 0;
    public int mediaType;

    public DownloadItem() {

    }

    public DownloadItem(DownloadTask task, int groupIndex, String path) {
        this.downloadId = groupIndex;
        this.json = new Gson().toJson(task);
        this.title = task.media.url;
        this.cover = task.media.fileName;
        this.path = path;
        this.pageUrl = task.pageUrl;
        this.quality = task.media.metaType;
    }

}
