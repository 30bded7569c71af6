package com.facebook.appevents.a0;

import java.util.Arrays;

public final class b_2 implements Runnable {
    public final String b;
    public final com.facebook.appevents.d_2 c;

    public b_2(String appId, com.facebook.appevents.d_2 event) {
        this.b = appId;
        this.c = event;
    }

    @Override
    public void run() {
        if (!com.facebook.internal.f0.i.a_2.a(this)) {
            try {
                e_2.a(this.b, Arrays.asList(new com.facebook.appevents.d_2[]{this.c}));
            } catch (Throwable th) {
                com.facebook.internal.f0.i.a_2.a(th, this);
            }
        }
    }
}
