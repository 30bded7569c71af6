// Stands in for the Audience Network SDK's initializer; there is no network to set up
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Initializes nothing, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
