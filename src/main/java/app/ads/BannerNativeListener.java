/*
 * Stores the ad loaded by the banner request that MoPubNativeManager.getBannerView starts, so that
 * the next getBannerView call renders it; load failures are ignored.
 */
package app.ads;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public final class BannerNativeListener implements MoPubNative.MoPubNativeNetworkListener {

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        MoPubNativeManager.bannerNativeAd = nativeAd;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

    }
}
