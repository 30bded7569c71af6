/*
 * Holds an int type tag and at most one payload, a MediaInfo or a DownloadItem; each constructor
 * leaves the payload it doesn't take null.
 */
package app.model;

public class DownloadEntry {

    public int type;

    public MediaInfo info;

    public DownloadItem item;

    public DownloadEntry(int type) {
        this.type = type;
    }

    public DownloadEntry(int type, MediaInfo info) {
        this.type = type;
        this.info = info;
    }

    public DownloadEntry(int type, DownloadItem item) {
        this.type = type;
        this.item = item;
    }
}
