package app.model;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import d.h.c.k;

public class DownloadItem {

    public String json;
    public String title;
    public String cover;
    public String path;
    public String pageUrl;
    public long updatedAt;
    public long size;
    public int groupIndex;
    public int quality;

    public int state = 0;
    public int mediaType;

    public DownloadItem() {

    }

    public DownloadItem(DownloadTask task, int groupIndex, String path) {
        this.groupIndex = groupIndex;
        this.json = new k().a(task);
        this.title = task.media.title;
        this.cover = task.media.cover;
        this.path = path;
        this.pageUrl = task.pageUrl;
        this.quality = task.media.type;
    }

}
