/*
 * Plays Vungle interstitials and loads and fetches native MREC ads, using static placement IDs
 * that callers set. Vungle must be initialised elsewhere: loadAd checks Vungle.isInitialized and
 * returns false otherwise. Every method catches all exceptions and gives the caller either nothing
 * or a false or null result.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleManager {

    public static Context context;

    public static String interstitialPlacementId = "";

    public static String nativePlacementId = "";

    /**
     * Does nothing when the placement ID is empty or when Vungle.canPlayAd reports no cached ad,
     * and the caller gets no signal in either case; when it does play, the ad starts muted.
     */
    public static void playInterstitial() {
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            return;
        }
        try {
            if (Vungle.canPlayAd(interstitialPlacementId)) {
                AdConfig adConfig = new AdConfig();
                adConfig.setMuted(true);
                Vungle.playAd(interstitialPlacementId, adConfig, new PlayAdCallback() {
                    @Override
                    public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

                    }

                    @Override
                    public void onAdStart(String placementReferenceId) {

                    }

                    @Override
                    public void onAdLeftApplication(String placementReferenceId) {

                    }

                    @Override
                    public void onError(String placementReferenceId, VungleException throwable) {

                    }

                    @Override
                    public void onAdRewarded(String placementReferenceId) {

                    }

                    @Override
                    public void onAdEnd(String placementReferenceId) {

                    }

                    @Override
                    public void onAdClick(String placementReferenceId) {

                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the load request was sent, and false when the SDK is not initialised, the
     * ID is empty or the call throws. The load result reaches the caller only through the
     * callback, which may be null.
     */
    public static boolean loadAd(final String placementId, final LoadCallback callback) {
        try {
            if (Vungle.isInitialized() && !TextUtils.isEmpty(placementId)) {
                Vungle.loadAd(placementId, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String id) {
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }

                    @Override
                    public void onError(String id, VungleException cause) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Uses nativePlacementId, so an empty ID makes this return false without a request.
     */
    public static boolean loadNativeAd(LoadCallback callback) {
        return loadAd(nativePlacementId, callback);
    }

    /**
     * Asks for a muted MREC-sized ad; returns null when nativePlacementId is empty or the SDK call
     * throws.
     */
    public static VungleNativeAd getNativeAd(PlayAdCallback callback) {
        if (TextUtils.isEmpty(nativePlacementId)) {
            return null;
        }
        try {
            AdConfig adConfig = new AdConfig();
            adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
            adConfig.setMuted(true);
            return Vungle.getNativeAd(nativePlacementId, adConfig, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }
}
