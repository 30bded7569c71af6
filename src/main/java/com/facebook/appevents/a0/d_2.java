package com.facebook.appevents.a0;

import android.os.Bundle;

import com.facebook.internal.o;
import com.facebook.internal.p;
import com.facebook.internal.z;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class d_2 {
    public static final String a = e_2.class.getSimpleName();

    public static JSONArray a(List<com.facebook.appevents.d_2> events, String applicationId) {
        if (com.facebook.internal.f0.i.a_2.a(d_2.class)) {
            return null;
        }
        try {
            JSONArray result = new JSONArray();
            com.facebook.appevents.w.a_2.a(events);
            boolean limitEventUsage = false;
            if (!com.facebook.internal.f0.i.a_2.a(d_2.class)) {
                try {
                    o queryAppSettings = p.a(applicationId, false);
                    if (queryAppSettings != null) {
                        limitEventUsage = queryAppSettings.a();
                    }
                } catch (Throwable th) {
                    com.facebook.internal.f0.i.a_2.a(th, d_2.class);
                }
            }
            for (com.facebook.appevents.d_2 event : events) {
                if (event.e()) {
                    if (!event.a()) {
                        result.put(event.b());
                    } else if (event.a() && limitEventUsage) {
                        result.put(event.b());
                    }
                } else {
                    z.c(a, "Event with invalid checksum: " + event.toString());
                }
            }
            return result;
        } catch (Throwable th2) {
            com.facebook.internal.f0.i.a_2.a(th2, d_2.class);
            return null;
        }
    }

    public static Bundle a(e_2.a_2 eventType, String applicationId, List<com.facebook.appevents.d_2> appEvents) {
        if (com.facebook.internal.f0.i.a_2.a(d_2.class)) {
            return null;
        }
        try {
            List<com.facebook.appevents.d_2> appEventsCopy = new ArrayList<>(appEvents);
            Bundle requestData = new Bundle();
            requestData.putString("event", eventType.toString());
            requestData.putString("app_id", applicationId);
            if (e_2.a_2.CUSTOM_APP_EVENTS == eventType) {
                JSONArray events = a(appEventsCopy, applicationId);
                if (events.length() == 0) {
                    return null;
                }
                requestData.putString("custom_events", events.toString());
            }
            return requestData;
        } catch (Throwable th) {
            com.facebook.internal.f0.i.a_2.a(th, d_2.class);
            return null;
        }
    }
}
