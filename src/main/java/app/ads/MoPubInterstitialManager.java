/*
 * Manages one MoPub interstitial per instance, using MoPubNativeManager.listAdUnitId, so
 * MoPubNativeManager.init must have set that ID. loadInterstitial destroys any previous
 * interstitial, then creates and loads a new one. showInterstitial shows it only when it is ready
 * and then drops the reference, so each show needs its own load. The dismiss listener destroys the
 * interstitial that was shown.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialManager {

    public MoPubInterstitial interstitial;

    public boolean showInterstitial() {
        try {
            if (interstitial != null && interstitial.isReady()) {
                interstitial.show();
                // The reference is cleared right after show; the shown object is destroyed later
                // by onInterstitialDismissed.
                interstitial = null;
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }

    public boolean loadInterstitial(Activity activity) {
        if (TextUtils.isEmpty(MoPubNativeManager.listAdUnitId)) {
            return false;
        }
        try {
            // Destroying the old object before replacing it keeps at most one live interstitial
            // per instance.
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }
            interstitial = new MoPubInterstitial(activity, MoPubNativeManager.listAdUnitId);
            MoPubInterstitial.InterstitialAdListener adListener = new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial i, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial i) {
                    if (i != null) {
                        i.destroy();
                    }
                }
            };
            interstitial.setInterstitialAdListener(adListener);
            interstitial.load();
            // True only means the load was started; the result is known only through isReady in
            // showInterstitial.
            return true;
        } catch (Throwable e) {
            e.getMessage();
            return false;
        }
    }
}
