// Stands in for the Audience Network SDK's native ads manager; its loads never fill
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public final Context context;
    public final String placementId;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Requests nothing, so nothing ever calls back.
     */
    public void loadAds() {
    }
}
