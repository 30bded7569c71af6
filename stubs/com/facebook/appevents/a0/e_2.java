// Stands in for the Facebook SDK's remote event service: the service is never available, so nothing is sent
package com.facebook.appevents.a0;

import java.util.List;

public final class e_2 {
    public enum a_2 {
        MOBILE_INSTALL_EVENT, CUSTOM_APP_EVENTS
    }

    public static boolean a() {
        return false;
    }

    public static boolean a(String applicationId) {
        return a();
    }

    public static boolean a(String applicationId, List<com.facebook.appevents.d_2> appEvents) {
        return a();
    }
}
