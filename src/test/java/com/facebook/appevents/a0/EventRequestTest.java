/*
 * Checks d_2.buildEventsBundle, which turns an EventType, an app id and a list of AppEvent objects
 * into a request Bundle. For CUSTOM_APP_EVENTS, only events that pass its filtering go into the
 * custom_events JSON array, and a list with none left gives null. MOBILE_INSTALL_EVENT gives a
 * bundle with the app id and no custom_events key, even from an empty list.
 */
package com.facebook.appevents.a0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.facebook.appevents.AppEvent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventRequestTest {

    @Test
    public void customEventsBundleHoldsOnlyValidExplicitEvents() throws Exception {
        AppEvent valid = new AppEvent("test", "fb_mobile_purchase", null, null, false, false, null);
        AppEvent altered = new AppEvent("test", "Subscribe", null, null, false, false, null);
        // Changing the event's JSON after it was built makes the bundle builder leave it out, as
        // the one-element result below shows.
        altered.getJSONObject().put("_valueToSum", 99);
        // Differs from valid only in its fifth constructor argument being true, and it is dropped
        // from the custom events too.
        AppEvent implicit = new AppEvent("test", "StartTrial", null, null, true, false, null);

        Bundle bundle = d_2.buildEventsBundle(EventType.CUSTOM_APP_EVENTS, "app-1", Arrays.asList(valid, altered, implicit));

        assertEquals("CUSTOM_APP_EVENTS", bundle.getString("event"));
        assertEquals("app-1", bundle.getString("app_id"));
        // custom_events is stored as a JSON string, so it is parsed back into an array to count
        // and read the events.
        JSONArray events = new JSONArray(bundle.getString("custom_events"));
        assertEquals(1, events.length());
        assertEquals("fb_mobile_purchase", events.getJSONObject(0).getString("_eventName"));
    }

    @Test
    public void noValidCustomEventGivesNoRequest() throws Exception {
        AppEvent implicit = new AppEvent("test", "StartTrial", null, null, true, false, null);
        // When no event is left after filtering, a custom-events request gives null rather than an
        // empty bundle.
        assertNull(d_2.buildEventsBundle(EventType.CUSTOM_APP_EVENTS, "app-1", Collections.singletonList(implicit)));

        Bundle install = d_2.buildEventsBundle(EventType.MOBILE_INSTALL_EVENT, "app-1", Collections.<AppEvent>emptyList());
        assertEquals("app-1", install.getString("app_id"));
        assertFalse(install.containsKey("custom_events"));
    }
}
