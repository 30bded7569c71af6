/*
 * A callback with one method, which receives an ApiError.
 */
package app.net.callback;

import app.net.error.ApiError;

public interface UpdateCallback {
    void onError(ApiError error);
}
