/*
 * Plain record of one saved media file, tied to its post through postId, with its url, storage
 * path and metaType kind.
 */
package com.solrorix.fbdownloader.bean;

/**
 * One downloaded file of a post; metaType 1 video, 2 image, 3 hd video.
 */
public class FBDownloadMedia {

    public long id;
    public long postId;
    public String url;
    public String linkUrl;
    public String fileName;
    public String path;
    public boolean isNew;
    public int metaType;
    public long createdAt;
}
