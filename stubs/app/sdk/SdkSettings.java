// Stands in for the Facebook SDK's settings: the context it runs in and the "limit event usage" choice
package app.sdk;

import android.content.Context;

public final class SdkSettings {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static boolean isLimited(Context context) {
        return context.getSharedPreferences("app.sdk.settings", Context.MODE_PRIVATE).getBoolean("limitEventUsage", false);
    }
}
