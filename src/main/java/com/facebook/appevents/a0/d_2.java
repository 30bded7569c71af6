/*
 * Builds the payloads sent to the on-device processing service. buildEventsBundle puts the event
 * type and app id into a Bundle. For custom app events it adds a JSON array produced by
 * buildEventsJson and returns null when that array is empty. Both methods return null when
 * CrashShieldHandler has flagged the class or catches a throwable.
 */
package com.facebook.appevents.a0;

import android.os.Bundle;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.eventdeactivation.EventDeactivationManager;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class d_2 {
    /**
     * Logs under RemoteServiceWrapper's name.
     */
    public static final String TAG = RemoteServiceWrapper.class.getSimpleName();

    public static JSONArray buildEventsJson(List<AppEvent> events, String applicationId) {
        if (CrashShieldHandler.isObjectCrashing(d_2.class)) {
            return null;
        }
        try {
            JSONArray result = new JSONArray();
            EventDeactivationManager.processEvents(events);
            // Stays false when the settings lookup returns null or throws. The inner try keeps a
            // lookup failure from aborting the whole build.
            boolean includeImplicitEvents = false;
            if (!CrashShieldHandler.isObjectCrashing(d_2.class)) {
                try {
                    FetchedAppSettings queryAppSettings = FetchedAppSettingsManager.queryAppSettings(applicationId, false);
                    if (queryAppSettings != null) {
                        includeImplicitEvents = queryAppSettings.supportsImplicitLogging();
                    }
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, d_2.class);
                }
            }
            for (AppEvent event : events) {
                // Events with an invalid checksum are logged and dropped. Explicit events are
                // always kept, and implicit ones only when the app settings support implicit
                // logging.
                if (event.isChecksumValid()) {
                    if (!event.getIsImplicit()) {
                        result.put(event.getJSONObject());
                    } else if (event.getIsImplicit() && includeImplicitEvents) {
                        result.put(event.getJSONObject());
                    }
                } else {
                    Utility.logd(TAG, "Event with invalid checksum: " + event.toString());
                }
            }
            return result;
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, d_2.class);
            return null;
        }
    }

    public static Bundle buildEventsBundle(EventType eventType, String applicationId, List<AppEvent> appEvents) {
        if (CrashShieldHandler.isObjectCrashing(d_2.class)) {
            return null;
        }
        try {
            // buildEventsJson receives this copy rather than the caller's list.
            List<AppEvent> appEventsCopy = new ArrayList<>(appEvents);
            Bundle requestData = new Bundle();
            requestData.putString("event", eventType.toString());
            requestData.putString("app_id", applicationId);
            // For any other eventType, the bundle carries only event and app_id.
            if (EventType.CUSTOM_APP_EVENTS == eventType) {
                JSONArray events = buildEventsJson(appEventsCopy, applicationId);
                if (events.length() == 0) {
                    return null;
                }
                requestData.putString("custom_events", events.toString());
            }
            return requestData;
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, d_2.class);
            return null;
        }
    }
}
