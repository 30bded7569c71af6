/*
 * Fetches update data from url on a background thread through TaskRunner and passes the JSON body
 * to the callback.
 */
package app.update;

import app.ui.actions.FbDownloadHelper;
import app.net.callback.UpdateCallback;
import app.net.http.HttpClient;
import app.net.http.HttpResponse;
import app.task.core.TaskRunner;

import org.json.JSONObject;

public class UpdateChecker {
    public static String url = "";

    public static synchronized void checkUpdate(final UpdateCallback callback) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // url must be set before checkUpdate runs, because it is read inside the
                // background task.
                HttpClient.HttpRequest request = new HttpClient.HttpRequest<>(UpdateChecker.url);
                request.httpClient = FbDownloadHelper.getHttpClient();
                HttpResponse response = new HttpClient<>(request).execute();
                if (response.isSuccessful()) {
                    JSONObject jsonObject = (JSONObject) response.body;
                    // The callback is cast to UpdateResponseHandler, so any other UpdateCallback
                    // implementation causes a ClassCastException inside the task. Unsuccessful
                    // responses are dropped, and onError is never called.
                    if (callback != null) {
                        ((UpdateResponseHandler) callback).parseUpdate(jsonObject);
                    }
                }
            }
        });
    }
}
