/*
 * Holds at most one pending MoPub native ad for a banner slot and one for a list slot. The getters
 * work on demand: when a slot is empty they start a request and return null, and the network
 * listener fills the slot later. When the slot is full, the next call inflates the layout, renders
 * the ad through adapterHelper and empties the slot, so each ad is shown once. init must run
 * first, because it sets the context, the ad unit IDs and adapterHelper; without them rendering
 * throws, the exception is caught and null is returned. The list request is made with
 * bannerAdUnitId, and listAdUnitId is read only by MoPubInterstitialManager.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.solrorix.adds.R;

import java.util.EnumSet;

public class MoPubNativeManager {

    public static MoPubNative moPubNative;
    public static MoPubNative listMoPubNative;
    public static Context context;

    public static NativeAd bannerNativeAd;
    public static NativeAd listNativeAd;

    public static AdapterHelper adapterHelper;
    public static String bannerAdUnitId = "";
    public static String listAdUnitId = "";

    /**
     * Callers must poll: the first call only starts a request and returns null, and a later call
     * returns the rendered view once BannerNativeListener has stored the ad.
     */
    public static View getBannerView() {
        if (bannerNativeAd == null) {
            if (!TextUtils.isEmpty(bannerAdUnitId)) {
                BannerNativeListener bannerNativeListener = new BannerNativeListener();
                try {
                    if (moPubNative != null) {
                        // Destroying the previous request object first keeps only one banner
                        // request alive, even when this method is called repeatedly before an ad
                        // arrives.
                        moPubNative.destroy();
                    }
                    moPubNative = new MoPubNative(context, bannerAdUnitId, bannerNativeListener);
                    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE);
                    RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();
                    // The view IDs bound here must exist in native_ad_banner_item, the layout that
                    // is inflated later when the ad is rendered.
                    ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_banner_item)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();
                    MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                    moPubNative.registerAdRenderer(adRenderer);
                    moPubNative.makeRequest(requestParameters);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
            return null;
        } else {
            try {
                View convertView = LayoutInflater.from(context).inflate(R.layout.native_ad_banner_item, null);
                View view = adapterHelper.getAdView(convertView, null, bannerNativeAd, new ViewBinder.Builder(0).build());
                // The slot is cleared only after getAdView returns, so if rendering throws, the ad
                // stays in the slot for the next call.
                bannerNativeAd = null;
                return view;
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        return null;
    }

    public static View getListView() {
        if (listNativeAd == null) {
            // No callback is passed, so the caller learns nothing when the ad arrives and must
            // call this method again.
            loadListAd(null);
            return null;
        } else {
            try {
                View convertView = LayoutInflater.from(context).inflate(R.layout.native_ad_list_item, null);
                View view = adapterHelper.getAdView(convertView, null, listNativeAd, new ViewBinder.Builder(0).build());
                listNativeAd = null;
                return view;
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        return null;
    }

    public static void init(Context context, String bannerAdUnitId, String listAdUnitId, boolean debug) {
        MoPubNativeManager.listAdUnitId = listAdUnitId;
        MoPubNativeManager.bannerAdUnitId = bannerAdUnitId;
        MoPubNativeManager.context = context;
        // The SDK is configured with the banner ad unit ID, and debug switches logging between
        // DEBUG and INFO.
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(bannerAdUnitId);
        builder.withLogLevel(debug ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.INFO);
        try {
            MoPub.initializeSdk(context, builder.build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                }
            });
            // adapterHelper is created only after initializeSdk returns, so if that call throws,
            // adapterHelper stays null and every later render falls into its catch and returns
            // null.
            adapterHelper = new AdapterHelper(MoPubNativeManager.context, 0, 3);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Returns without a request when bannerAdUnitId is empty; otherwise it destroys the previous
     * list request object and starts a new one.
     */
    public static void loadListAd(final Runnable callback) {
        if (TextUtils.isEmpty(bannerAdUnitId)) {
            return;
        }
        final MoPubNative.MoPubNativeNetworkListener nativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                listNativeAd = nativeAd;
                if (callback != null) {
                    // The callback runs after listNativeAd is set, so calling getListView from it
                    // returns the rendered view.
                    callback.run();
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        };
        try {
            if (listMoPubNative != null) {
                listMoPubNative.destroy();
            }
            listMoPubNative = new MoPubNative(context, bannerAdUnitId,
                nativeNetworkListener);
            // The list request asks for more assets than the banner request, including a main
            // image, which the binder below maps to native_main_image.
            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);
            RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            listMoPubNative.registerAdRenderer(adRenderer);
            listMoPubNative.makeRequest(requestParameters);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
