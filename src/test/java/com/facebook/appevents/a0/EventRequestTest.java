package com.facebook.appevents.a0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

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
        com.facebook.appevents.d_2 valid = new com.facebook.appevents.d_2("fb_mobile_purchase", false);
        com.facebook.appevents.d_2 altered = new com.facebook.appevents.d_2("Subscribe", false);
        altered.b().put("_valueToSum", 99);
        com.facebook.appevents.d_2 implicit = new com.facebook.appevents.d_2("StartTrial", true);

        Bundle bundle = d_2.a(e_2.a_2.CUSTOM_APP_EVENTS, "app-1", Arrays.asList(valid, altered, implicit));

        assertEquals("CUSTOM_APP_EVENTS", bundle.getString("event"));
        assertEquals("app-1", bundle.getString("app_id"));
        JSONArray events = new JSONArray(bundle.getString("custom_events"));
        assertEquals(1, events.length());
        assertEquals("fb_mobile_purchase", events.getJSONObject(0).getString("_eventName"));
    }

    @Test
    public void noValidCustomEventGivesNoRequest() throws Exception {
        com.facebook.appevents.d_2 implicit = new com.facebook.appevents.d_2("StartTrial", true);
        assertNull(d_2.a(e_2.a_2.CUSTOM_APP_EVENTS, "app-1", Collections.singletonList(implicit)));

        Bundle install = d_2.a(e_2.a_2.MOBILE_INSTALL_EVENT, "app-1", Collections.<com.facebook.appevents.d_2>emptyList());
        assertEquals("app-1", install.getString("app_id"));
        assertFalse(install.containsKey("custom_events"));
    }
}
