// Stands in for the MoPub SDK entry point; there is no ad network behind it
package com.mopub.common;

import android.content.Context;

public class MoPub {
    /**
     * Calls the listener at once, ignoring the configuration.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
