package com.facebook.appevents.a0;

import com.facebook.internal.z;

import app.sdk.SdkSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class c_2 {
    public static final Set<String> a = new HashSet<>(Arrays.asList(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"}));

    public static boolean a() {
        if (com.facebook.internal.f0.i.a_2.a(c_2.class)) {
            return false;
        }
        try {
            boolean enabled = true;
            if (SdkSettings.isLimited(SdkSettings.getContext()) || z.e()) {
                enabled = false;
            }
            return enabled && e_2.a();
        } catch (Throwable th) {
            com.facebook.internal.f0.i.a_2.a(th, c_2.class);
            return false;
        }
    }
}
