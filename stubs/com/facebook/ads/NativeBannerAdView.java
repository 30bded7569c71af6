// Stands in for the Audience Network SDK's native banner renderer; no ad is ever loaded, so nothing renders
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    /**
     * Returns null, not a rendered view.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        return null;
    }
}
