// Stands in for the Audience Network SDK's loading of one placement: every load reports no fill
package com.facebook.ads;

import android.content.Context;

public abstract class LoadableAd<L extends AdListener> implements Ad {
    public final Context context;
    public final String placementId;

    public LoadableAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfigBuilder<L> buildLoadAdConfig() {
        return new LoadConfigBuilder<>();
    }

    /**
     * Reports NO_FILL at once, inside this call, where the SDK fetches an ad and calls back later.
     */
    public void loadAd(LoadConfig<L> config) {
        if (config.listener != null) {
            config.listener.onError(this, AdError.NO_FILL);
        }
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isAdInvalidated() {
        return true;
    }

    public static class LoadConfig<L extends AdListener> {
        public final L listener;

        public LoadConfig(L listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder<L extends AdListener> {
        public L listener;

        public LoadConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return new LoadConfig<>(listener);
        }
    }
}
