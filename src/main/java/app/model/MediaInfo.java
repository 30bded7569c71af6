package app.model;

public class MediaInfo {

    public String name;
    public boolean enabled = false;
    public String path;
    public int count;
    public long duration;

    public MediaInfo() {

    }

    public MediaInfo(boolean enabled, String name, String path, int count, long duration) {
        this.enabled = enabled;
        this.name = name;
        this.path = path;
        this.count = count;
        this.duration = duration;
    }
}
