// Stands in for the Audience Network SDK's native ad view look
package com.facebook.ads;

public class NativeAdViewAttributes {
    public int backgroundColor;

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
