// Stands in for a loaded MoPub native ad; none is ever made, since no request fills
package com.mopub.nativeads;

public class NativeAd {
    private NativeAd() {
    }
}
