// Stands in for the Facebook SDK's restricted-event filter: events named in the restricted set are dropped
package com.facebook.appevents.w;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 {
    public static final Set<String> restrictedEvents = new CopyOnWriteArraySet<>();

    public static void a(List<com.facebook.appevents.d_2> events) {
        Iterator<com.facebook.appevents.d_2> it = events.iterator();
        while (it.hasNext()) {
            if (restrictedEvents.contains(it.next().b().optString("_eventName"))) {
                it.remove();
            }
        }
    }
}
