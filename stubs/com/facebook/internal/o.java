// Stands in for the Facebook SDK's per-app settings: whether implicit events may be sent
package com.facebook.internal;

public class o {
    public final boolean supportsImplicitLogging;

    public o(boolean supportsImplicitLogging) {
        this.supportsImplicitLogging = supportsImplicitLogging;
    }

    public boolean a() {
        return supportsImplicitLogging;
    }
}
