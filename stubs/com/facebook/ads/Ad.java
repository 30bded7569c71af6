// Stands in for the Audience Network SDK's ad type; no ad ever loads here
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();

    boolean isAdInvalidated();
}
