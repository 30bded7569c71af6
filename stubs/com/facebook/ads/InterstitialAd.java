// Stands in for the Audience Network SDK's interstitial ad; it never loads, so there is nothing to show
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        return isAdLoaded();
    }
}
