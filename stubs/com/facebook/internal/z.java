// Stands in for the Facebook SDK's utilities: logging and the data-processing restriction
package com.facebook.internal;

import android.util.Log;

public final class z {
    public static volatile boolean dataProcessingRestricted;

    public static boolean e() {
        return dataProcessingRestricted;
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
