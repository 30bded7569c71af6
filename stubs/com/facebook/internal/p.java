// Stands in for the Facebook SDK's app settings store; settings are never fetched here, so none are known
package com.facebook.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class p {
    public static final Map<String, o> settings = new ConcurrentHashMap<>();

    public static o a(String applicationId, boolean forceRequest) {
        return applicationId == null ? null : settings.get(applicationId);
    }
}
