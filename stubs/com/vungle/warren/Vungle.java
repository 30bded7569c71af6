// Stands in for the Vungle SDK: it never initializes, nothing loads, so no ad can play
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

public class Vungle {
    /**
     * Fails at once with NOT_INITIALIZED and sets nothing up, so onSuccess is never called.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        if (callback != null) {
            callback.onError(new VungleException(VungleException.NOT_INITIALIZED));
        }
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (callback != null) {
            callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED));
        }
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        if (callback != null) {
            callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
        }
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        return null;
    }
}
