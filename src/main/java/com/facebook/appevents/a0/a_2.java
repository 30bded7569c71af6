/*
 * Sends the install event to the on-device processing service once for each app id. It records the
 * time of sending in the named SharedPreferences file under the app id plus "pingForOnDevice". A
 * stored value of 0 or a missing key means the event was never sent. Failures go to
 * CrashShieldHandler.
 */
package com.facebook.appevents.a0;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class a_2 implements Runnable {
    public final Context context;
    public final String preferencesName;
    public final String applicationId;

    public a_2(Context context, String preferencesName, String applicationId) {
        this.context = context;
        this.preferencesName = preferencesName;
        this.applicationId = applicationId;
    }

    @Override
    public void run() {
        if (!CrashShieldHandler.isObjectCrashing(this)) {
            try {
                SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.preferencesName, Context.MODE_PRIVATE);
                String str = this.applicationId + "pingForOnDevice";
                if (sharedPreferences.getLong(str, 0) == 0) {
                    RemoteServiceWrapper.sendInstallEvent(this.applicationId);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Stored only after the send returns, so if sending throws, no time is written
                    // and the next run tries again.
                    edit.putLong(str, System.currentTimeMillis());
                    edit.apply();
                }
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, this);
            }
        }
    }
}
