package app.model;

import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import java.util.ArrayList;

public class DownloadTask {

    public String folderName;
    public FBDownloadMedia media;
    public String title;
    public String pageUrl;
    public long createdAt;

    @d.h.c.d0.a_2(deserialize = false, serialize = false)
    public ArrayList<FBDownloadMedia> mediaList = new ArrayList<>();

}
