// Stands in for the MoPub SDK's ad load errors
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
