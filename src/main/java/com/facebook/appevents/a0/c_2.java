/*
 * Decides whether events may be sent to the on-device processing service, and holds the three
 * implicit event names this package allows.
 */
package com.facebook.appevents.a0;

import com.facebook.FacebookSdk;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class c_2 {
    public static final Set<String> ALLOWED_IMPLICIT_EVENTS = new HashSet<>(Arrays.asList(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"}));

    public static boolean isOnDeviceProcessingEnabled() {
        if (CrashShieldHandler.isObjectCrashing(c_2.class)) {
            return false;
        }
        try {
            boolean enabled = true;
            // Either restriction turns the feature off; because of the short-circuit &&, service
            // availability is checked only when neither applies.
            if (FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) || Utility.isDataProcessingRestricted()) {
                enabled = false;
            }
            return enabled && RemoteServiceWrapper.isServiceAvailable();
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, c_2.class);
            return false;
        }
    }
}
