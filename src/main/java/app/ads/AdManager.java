/*
 * Keeps in-memory queues of preloaded Audience Network interstitial and native banner ads and
 * hands them out one at a time. init must run first, because it stores the context and default
 * placement IDs that every ad object is built with. A preload call resets a counter and starts a
 * chain: each successful load queues the ad and requests the next one, until the counter passes
 * its cap. The getters remove the head of a queue and return it only if it is still loaded and not
 * invalidated; when a queue is empty they start a new chain and return null.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.solrorix.adds.R;

import androidx.core.content.ContextCompat;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager {

    public static Context context;
    public static String interstitialPlacementId;
    public static String bannerPlacementId;

    static {
        NativeAdView.Type type = NativeAdView.Type.HEIGHT_300;
        new NativeAdViewAttributes();
    }

    public static NativeBannerAdView.Type bannerType = NativeBannerAdView.Type.HEIGHT_100;
    /**
     * Shared by every rendered banner; getBannerView sets its background colour from context on
     * each call, so a null context makes that call fail and return null.
     */
    public static NativeAdViewAttributes bannerAttributes = new NativeAdViewAttributes();
    /**
     * Stamped on every valid interstitial taken from the queue, whether it is returned or dropped;
     * it starts at 0, so the first valid ad always passes the time check.
     */
    public static long lastInterstitialShownTime;
    public static NativeAdsManager nativeAdsManager;
    public static NativeAdsManager secondaryNativeAdsManager;

    /**
     * Ads are added from SDK load callbacks outside the class lock and removed by the synchronized
     * getters, so a copy-on-write list keeps reads and removals consistent.
     */
    public static final CopyOnWriteArrayList<InterstitialAd> interstitialAds = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<NativeBannerAd> bannerAds = new CopyOnWriteArrayList<>();

    /**
     * Counts the ads queued by the current preload chain; the preload methods reset it to 0 before
     * starting a chain.
     */
    public static volatile int bannerLoadCount = 0;
    public static volatile int interstitialLoadCount = 0;

    public static synchronized View getBannerView(Activity activity) {
        try {
            bannerAttributes.setBackgroundColor(ContextCompat.getColor(context, R.color.fb_backgroud));
            if (bannerAds.size() > 0) {
                // The head ad is removed before it is checked, so an expired ad is discarded and
                // this call returns null without starting a new preload.
                NativeBannerAd bannerAd = bannerAds.remove(0);
                if (bannerAd != null && bannerAd.isAdLoaded() && !bannerAd.isAdInvalidated()) {
                    return NativeBannerAdView.render(activity, bannerAd, bannerType, bannerAttributes);
                }
            } else {
                preloadBanner("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized InterstitialAd getInterstitialAd() {
        try {
            if (interstitialAds.size() > 0) {
                InterstitialAd interstitialAd = interstitialAds.remove(0);
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    // An ad requested within 40 seconds of the previous request is dropped
                    if (Math.abs(System.currentTimeMillis() - lastInterstitialShownTime) < 40000L) {
                        // Each call inside the window also restarts it, so with calls every 30 s,
                        // for example, every ad is dropped.
                        lastInterstitialShownTime = System.currentTimeMillis();
                        return null;
                    }
                    lastInterstitialShownTime = System.currentTimeMillis();
                    return interstitialAd;
                }
            } else {
                preloadInterstitial("");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void init(Context context, String interstitialPlacementId, String nativePlacementId,
                                         String secondaryNativePlacementId, String rewardedPlacementId,
                                         String bannerPlacementId, String extraPlacementId) {
        // Only the interstitial and banner placement IDs are stored; the other IDs passed in are
        // not kept.
        AdManager.context = context;
        AdManager.interstitialPlacementId = interstitialPlacementId;
        AdManager.bannerPlacementId = bannerPlacementId;
        // Clearing drops any ads queued under an earlier context or placement.
        interstitialAds.clear();
        bannerAds.clear();
        try {
            AudienceNetworkAds.initialize(context);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static synchronized void preloadBanner(String placementId) {
        try {
            // Resetting here lets each call queue a fresh batch of up to five banners on top of
            // whatever is already in the queue.
            bannerLoadCount = 0;
            loadBannerAd(TextUtils.isEmpty(placementId) ? bannerPlacementId : placementId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean canShowInterstitial() {
        // The 60 s limit is longer than the 40 s drop window in getInterstitialAd, so when this
        // returns true, that method's time check passes as long as the head ad is still valid.
        return interstitialAds.size() > 0 && Math.abs(System.currentTimeMillis() - lastInterstitialShownTime) > 60000L;
    }

    /**
     * Returns true once a request has been sent, not when an ad has loaded; a load error ends the
     * chain because onError does nothing.
     */
    public static boolean loadBannerAd(final String placementId) {
        try {
            if (TextUtils.isEmpty(placementId)) {
                return false;
            }
            final NativeBannerAd bannerAd = new NativeBannerAd(context, placementId);
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // With the counter starting at 0, ads are queued at counts 0 to 4, which gives
                    // five banners; the sixth request is still sent, but its ad is ignored because
                    // the count is then 5.
                    if (bannerLoadCount > 4) {
                        return;
                    }
                    if (bannerAd.isAdLoaded()) {
                        bannerAds.add(bannerAd);
                        bannerLoadCount++;
                        loadBannerAd(placementId);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(adListener).build());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized void preloadInterstitial(String placementId) {
        try {
            interstitialLoadCount = 0;
            loadInterstitial(TextUtils.isEmpty(placementId) ? interstitialPlacementId : placementId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean showInterstitial() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null) {
            // Returns false both when the queue is empty and when the 40 s window drops the ad.
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public static boolean loadNativeAds(String placementId) {
        try {
            // Each call replaces the previous manager with a new one that requests up to 10 ads;
            // true means the request was sent.
            nativeAdsManager = new NativeAdsManager(context, placementId, 10);
            nativeAdsManager.loadAds();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void loadInterstitial(final String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The cap is stricter than for banners: counts 0 to 3 are queued, giving four
                // interstitials per chain, and the fifth request's ad is ignored.
                if (interstitialLoadCount > 3) {
                    return;
                }
                if (interstitialAd.isAdLoaded()) {
                    interstitialAds.add(interstitialAd);
                    interstitialLoadCount++;
                    loadInterstitial(placementId);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(listener).build());
    }
}
