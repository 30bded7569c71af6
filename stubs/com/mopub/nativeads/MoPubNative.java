// Stands in for the MoPub SDK's native ad loader: every request reports no fill to its listener
package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public final Context context;
    public final String adUnitId;
    public MoPubNativeNetworkListener listener;
    public final List<MoPubStaticNativeAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Reports NETWORK_NO_FILL at once and ignores the parameters, where the SDK requests an ad.
     */
    public void makeRequest(RequestParameters requestParameters) {
        if (listener != null) {
            listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
        }
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
