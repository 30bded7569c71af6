// Stands in for the image viewer's item: the image to show and the thumbnail shown while it loads
package c.a.a.b;

public class a_2 {
    public String url;
    public String thumbnailUrl;

    public void a(String url) {
        this.url = url;
    }

    public void b(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
