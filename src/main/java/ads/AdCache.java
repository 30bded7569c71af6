/*
 * Supplies a list of promoted packages, first from a key-value cache and otherwise from a JSON
 * endpoint. Entries for this app, packages PrefsHolder reports as installed, and entries whose
 * flags or date windows exclude them are dropped. fetchAds checks getCachedAds before any request
 * and writes the store only when the filtered list is non-empty, so an empty result leads to a new
 * request on the next call. isInDateRange backs the date filtering, and a static failure counter
 * stops network attempts after three thrown errors.
 */
package ads;

import ads.model.PackageInfo;
import ads.model.UpdateInfo;

import app.net.http.HttpClient;
import app.net.http.HttpResponse;
import app.ui.actions.FbDownloadHelper;
import app.store.data.keyvalue.KeyValueStore;
import app.util.StringHelper;

import com.bumptech.glide.Glide;

import lib.prefs.PrefsHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCache {

    /**
     * Store key that fetchAds writes the list under and getCachedAds reads it from.
     */
    public static final String cacheKey = StringHelper.resolve("");

    public static String serverUrl = "";

    /**
     * Counts only exceptions thrown during a fetch; an unsuccessful response returns null without
     * incrementing it.
     */
    public static int failureCount = 0;


    /**
     * Returns the cached list if present, otherwise null once three failures are recorded,
     * otherwise the freshly fetched list. afterSuccess runs only after a successful response, even
     * when every item was filtered out.
     */
    public static UpdateInfo fetchAds(Runnable afterSuccess) {

        try {
            UpdateInfo updateInfo = getCachedAds();
            if (updateInfo != null) {
                return updateInfo;
            }
            if (failureCount >= 3) {
                return null;
            }

            HttpClient.HttpRequest request = new HttpClient.HttpRequest<>(serverUrl);
            request.httpClient = FbDownloadHelper.getHttpClient();
            HttpResponse response = new HttpClient<>(request).execute();
            if (response.isSuccessful()) {
                // A body that is not a JSONObject throws here and counts as a failure.
                JSONObject json = (JSONObject) response.body;
                JSONArray jsonArray = json.getJSONArray(StringHelper.resolve(""));
                UpdateInfo updateInfo1 = new UpdateInfo();
                updateInfo1.list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    PackageInfo fbSite = new PackageInfo();
                    String pkg = item.getString(StringHelper.resolve(""));

                    // Checked before the remaining fields are read, so skipped entries need none
                    // of the other fields.
                    if (UpdatePromptManager.appContext.getPackageName().equals(pkg) || PrefsHolder.isInstalled(pkg)) {
                        continue;
                    }
                    fbSite.description = item.getString(StringHelper.resolve(""));
                    fbSite.icon_url = item.getString(StringHelper.resolve(""));
                    fbSite.package_name = pkg;

                    fbSite.title = item.getString(StringHelper.resolve(""));


                    fbSite.weight = item.getInt(StringHelper.resolve(""));
                    // Items without the flag key are kept. With it, false drops the item; a type
                    // of 2 always drops it, while 1 keeps it only if the current time lies inside
                    // one of two resolved date windows.
                    if (item.has(StringHelper.resolve(""))) {
                        boolean guangguang = item.getBoolean(StringHelper.resolve(""));
                        if (!guangguang) {
                            continue;
                        }
                        if (item.has(StringHelper.resolve(""))) {
                            int guangguangType = item.getInt(StringHelper.resolve(""));
                            if (guangguangType == 2
                                    || (guangguangType == 1 && !isInDateRange(StringHelper.resolve(""), StringHelper.resolve(""))
                                    && !isInDateRange(StringHelper.resolve(""), StringHelper.resolve("")))) {
                                continue;
                            }
                        }
                    }
                    updateInfo1.list.add(fbSite);
                    // Load the icon in advance
                    Glide.with(UpdatePromptManager.appContext).load(fbSite.icon_url).preload();
                }
                if (updateInfo1.list != null && updateInfo1.list.size() > 0) {
                    // A failed store write is swallowed, and the fetched list is still returned.
                    try {
                        KeyValueStore.getInstance(UpdatePromptManager.appContext)
                                .put(cacheKey, updateInfo1, 259200);
                    } catch (Throwable ignored) {
                        ignored.getMessage();
                    }

                }
                if (afterSuccess != null) {
                    afterSuccess.run();
                }
                return updateInfo1;
            }
        } catch (Throwable ignored) {
            ignored.getMessage();
            failureCount += 1;
        }
        return null;
    }

    /**
     * Any exception from the store, including a failed cast, is treated as a cache miss and yields
     * null.
     */
    public static UpdateInfo getCachedAds() {
        UpdateInfo updateInfo = null;
        try {
            updateInfo = (UpdateInfo) KeyValueStore.getInstance(UpdatePromptManager.appContext).getObject(cacheKey);
            if (updateInfo != null) {
                return updateInfo;
            }
        } catch (Throwable ignored) {
            ignored.getMessage();
        }
        return null;
    }

    /**
     * Formats the current time with the resolved pattern and parses it back, which truncates it to
     * that pattern's precision before comparing. Both bounds are exclusive: a current value equal
     * to either bound returns false, and so does any parse failure.
     */
    public static boolean isInDateRange(String startDate, String endDate) {
        try {
            final String dateFormat = StringHelper.resolve("");
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String dateStr = sdf.format(new Date());
            Date date = sdf.parse(dateStr);
            Date minDate = sdf.parse(startDate);
            Date maxDate = sdf.parse(endDate);

            Calendar _date = Calendar.getInstance();
            _date.setTime(date);

            Calendar _minDate = Calendar.getInstance();
            _minDate.setTime(minDate);

            Calendar _maxDate = Calendar.getInstance();
            _maxDate.setTime(maxDate);

            return _date.before(_maxDate) && _date.after(_minDate);

        } catch (Throwable ignore) {
            ignore.getMessage();
            return false;
        }
    }
}
