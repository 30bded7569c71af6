/*
 * Builds an FBVideo from raw page text and a parsed jsoup Document. The title comes from a meta
 * lookup on the document, and the download options come from a JSON array that a regex captures
 * from the raw text. Up to three resolutions are added, each tagged with the code 3, 1 or 2 and
 * given a file name built from FacebookPostParser's title.
 */
package app.facebook.parse;

import android.text.TextUtils;

import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.base.analytics.AnalyticsLogger;
import app.ui.actions.FbDownloadHelper;
import app.util.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public class VideoParser {
    public static FBVideo parseVideo(String rawData, Document document) {
        Matcher matcher = Pattern.compile(StringHelper.resolve("")).matcher(rawData);
        FBVideo video = new FBVideo();
        video.title = AnalyticsLogger.getMetaContent(document, StringHelper.resolve(""));
        String title = FacebookPostParser.extractTitle(document);
        if (matcher.find()) {
            try {
                // Only the first object of the captured array is read. optString returns an empty
                // string for absent keys, which the isEmpty checks skip.
                JSONObject json = new JSONArray(matcher.group(1)).getJSONObject(0);
                String url = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(url)) {
                    // The URL counts only if the second pattern matches after the replacement.
                    // Group 2 of that match, after another replacement, is both the link and the
                    // source of the file name.
                    Matcher urlMatcher = Pattern.compile(StringHelper.resolve("")).matcher(url.replace(StringHelper.resolve(""), StringHelper.resolve("")));
                    if (urlMatcher.find()) {
                        video.resolutions.add(new FBVideoResolution(FbDownloadHelper.buildFileName(urlMatcher.group(2).replace(StringHelper.resolve(""), ""), title), urlMatcher.group(2).replace(StringHelper.resolve(""), ""), 0L, 3));
                    }
                }
                String sd = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(sd) && sd.contains(StringHelper.resolve(""))) {
                    video.resolutions.add(new FBVideoResolution(FbDownloadHelper.buildFileName(sd, title), sd, 0L, 1));
                }

                String hd = json.optString(StringHelper.resolve(""));
                if (!TextUtils.isEmpty(hd) && hd.contains(StringHelper.resolve(""))) {
                    video.resolutions.add(new FBVideoResolution(FbDownloadHelper.buildFileName(hd, title), hd, 0L, 2));
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        video.resolutions.size();
        return video;
    }
}
