// Stands in for the Vungle SDK's play settings
package com.vungle.warren;

public class AdConfig {
    public boolean muted;
    public AdSize adSize;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public enum AdSize {
        VUNGLE_MREC
    }
}
