// Stands in for the Facebook SDK's crash shield: an object that threw once is switched off
package com.facebook.internal.f0.i;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    public static final Set<Object> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static boolean a(Object o) {
        return disabled.contains(o);
    }

    public static void a(Throwable th, Object o) {
        disabled.add(o);
        Log.w("CrashShield", "disabled after a crash: " + o, th);
    }
}
