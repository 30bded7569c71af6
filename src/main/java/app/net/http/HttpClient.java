/*
 * Runs one blocking GET for the request's URL on the request's OkHttpClient and fills an
 * HttpResponse. The body is parsed as a JSONObject only for a successful answer. Any exception,
 * whether from the network, from JSON parsing or from an unset client, is swallowed, leaving the
 * code at 0 or the HTTP code and the body null. request.httpClient must be set before execute.
 */
package app.net.http;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a URL and reads the answer as a JSON object.
 */
public class HttpClient<T> {

    public static class HttpRequest<T> {
        public final String url;
        public OkHttpClient httpClient;

        public HttpRequest(String url) {
            this.url = url;
        }
    }

    public final HttpRequest<T> request;

    public HttpClient(HttpRequest<T> request) {
        this.request = request;
    }

    public HttpResponse execute() {
        HttpResponse result = new HttpResponse();
        try {
            Response response = request.httpClient.newCall(new Request.Builder().url(request.url).build()).execute();
            try {
                result.code = response.code();
                if (response.isSuccessful() && response.body() != null) {
                    result.body = new JSONObject(response.body().string());
                }
            } finally {
                // Closing in finally frees the connection even when the body is not valid JSON.
                response.close();
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return result;
    }
}
