/*
 * Runnable that forwards one AppEvent for an app id to the on-device service as custom events. It
 * is skipped when CrashShieldHandler has flagged this object, and it hands any throwable to that
 * handler.
 */
package com.facebook.appevents.a0;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Arrays;

public final class b_2 implements Runnable {
    public final String applicationId;
    public final AppEvent event;

    public b_2(String appId, AppEvent event) {
        this.applicationId = appId;
        this.event = event;
    }

    @Override
    public void run() {
        if (!CrashShieldHandler.isObjectCrashing(this)) {
            try {
                // The service call takes a list, so the single event is wrapped in a one-element
                // list.
                RemoteServiceWrapper.sendCustomEvents(this.applicationId, Arrays.asList(new AppEvent[]{this.event}));
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, this);
            }
        }
    }
}
