/*
 * Turns on cookie acceptance at start; any failure, such as WebView being unavailable, is
 * swallowed so that start-up goes on.
 */
package app.core.base;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Start-up work: the WebView keeps the Facebook login cookies that the shared client sends.
 */
public class AppInitializer {
    public static void init(Context context) {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
