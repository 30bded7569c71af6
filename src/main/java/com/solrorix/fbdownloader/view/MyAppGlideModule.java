package com.solrorix.fbdownloader.view;

import android.content.Context;

import d.d.a.c_2;
import d.d.a.i_2;
import d.d.a.p.o.g_2;
import d.d.a.r.a_2;

import java.io.InputStream;

public class MyAppGlideModule extends a_2 {
    @Override
    public void a(Context context, c_2 glide, i_2 registry) {
        // Load URL models through the shared HTTP client
        d.d.a.o.a.c_2.a_2 loaderFactory = new d.d.a.o.a.c_2.a_2(c.a.a.c.f.c_2.a());
        registry.a.b(g_2.class, InputStream.class, loaderFactory);
    }
}
