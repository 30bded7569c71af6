package app.update;

import com.brivator.AppUpdateDialogActivity;

import org.json.JSONObject;

import app.util.StringHelper;
import app.net.callback.UpdateCallback;
import app.net.error.ApiError;

/**
 * Update response handler.
 * <p/>
 * The received data is used as it is; it is not validated.
 */
public final class UpdateResponseHandler implements UpdateCallback {

    /**
     * Parses the update info from the response, shows the update dialog when
     * needed and stores the returned check time.
     */
    public void parseUpdate(JSONObject json) {
        try {
            UpdateInfo updateInfo = new UpdateInfo();

            updateInfo.status = json.getInt(StringHelper.resolve(""));
            updateInfo.title = json.getString(StringHelper.resolve(""));
            updateInfo.versionCode = json.getInt(StringHelper.resolve(""));
            updateInfo.message = json.getString(StringHelper.resolve(""));
            updateInfo.packageName = json.getString(StringHelper.resolve(""));
            updateInfo.lastCheckTime = json.getLong(StringHelper.resolve(""));
            updateInfo.downloadUrl = json.getString(StringHelper.resolve(""));

            if (updateInfo.status == 0) {
                if (!UpdateSettings.appContext.getPackageName().equals(updateInfo.packageName)) {
                    AppUpdateDialogActivity.showUpdateDialog(UpdateSettings.appContext, updateInfo);
                }
            }
            if (updateInfo.lastCheckTime > 0) {
                UpdateSettings.prefs.edit().putLong(StringHelper.resolve(""), updateInfo.lastCheckTime).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiError error) {

    }
}
