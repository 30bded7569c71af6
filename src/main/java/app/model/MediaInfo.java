/*
 * Carries a link URL, a thumbnail URL, a count and a long time value, plus a parseFinished flag
 * that stays false unless the full constructor sets it.
 */
package app.model;

public class MediaInfo {

    public String linkUrl;
    public boolean parseFinished = false;
    public String thumbnailUrl;
    public int count;
    public long time;

    public MediaInfo() {

    }

    public MediaInfo(boolean parseFinished, String linkUrl, String thumbnailUrl, int count, long time) {
        this.parseFinished = parseFinished;
        this.linkUrl = linkUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.count = count;
        this.time = time;
    }
}
