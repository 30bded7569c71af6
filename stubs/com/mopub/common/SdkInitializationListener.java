// Stands in for the MoPub SDK's start-up listener
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
