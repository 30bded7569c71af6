/*
 * Writes events and parse results to logcat under one tag, opens a package's store page, and wraps
 * jsoup for the parsers. openStore tries the market: link first and falls back to the web page
 * when no app handles it. parse and getMetaContent never return null: a null page parses as an
 * empty document, and a missing tag gives an empty string.
 */
package app.core.base.analytics;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solrorix.fbdownloader.App;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * App events go to the log; also holds the jsoup helpers the parsers share.
 */
public class AnalyticsLogger {
    public static final String TAG = "AnalyticsLogger";

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logParseResult(int code, String message) {
        Log.i(TAG, "parse " + code + " " + message);
    }

    public static void openStore(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.appContext.startActivity(intent);
        } catch (Throwable e) {
            // The same intent is reused with only its data changed, so the NEW_TASK flag it needs
            // to start from the application context stays set.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                App.appContext.startActivity(intent);
            } catch (Throwable e2) {
                e2.getMessage();
            }
        }
    }

    public static Document parse(String html) {
        return Jsoup.parse(html == null ? "" : html);
    }

    /**
     * Content of the first meta tag whose property or name is the given one, else "".
     */
    public static String getMetaContent(Document document, String name) {
        // The first matching tag wins, whether the name is in a property attribute (e.g. og:video)
        // or in a name attribute.
        for (Element meta : document.getElementsByTag("meta")) {
            if ((meta.hasAttr("property") && name.equals(meta.attr("property")))
                    || (meta.hasAttr("name") && name.equals(meta.attr("name")))) {
                return meta.attr("content");
            }
        }
        return "";
    }
}
