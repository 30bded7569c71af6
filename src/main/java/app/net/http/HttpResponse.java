package app.net.http;

public class HttpResponse {
    public int code;
    public Object body;

    /**
     * True only for a 2xx code together with a parsed JSON body.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300 && body != null;
    }
}
