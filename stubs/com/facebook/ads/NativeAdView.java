// Stands in for the Audience Network SDK's native ad view sizes
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
