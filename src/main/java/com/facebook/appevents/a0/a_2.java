package com.facebook.appevents.a0;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 implements Runnable {
    public final Context b;
    public final String c;
    public final String d;

    public a_2(Context context, String prefsName, String prefix) {
        this.b = context;
        this.c = prefsName;
        this.d = prefix;
    }

    @Override
    public void run() {
        if (!com.facebook.internal.f0.i.a_2.a(this)) {
            try {
                SharedPreferences sharedPreferences = this.b.getSharedPreferences(this.c, 0);
                String str = this.d + "pingForOnDevice";
                if (sharedPreferences.getLong(str, 0) == 0) {
                    e_2.a(this.d);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong(str, System.currentTimeMillis());
                    edit.apply();
                }
            } catch (Throwable th) {
                com.facebook.internal.f0.i.a_2.a(th, this);
            }
        }
    }
}
