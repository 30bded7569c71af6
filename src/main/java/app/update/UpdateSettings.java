package app.update;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.StringHelper;

public class UpdateSettings {

    public static Context appContext;
    public static SharedPreferences prefs;
    public static final String lastCheckKey = StringHelper.resolve("");
    // 15 minutes plus a random delay of up to 5 minutes
    public static final long checkIntervalMillis = (long) (1000 * 60 * 15 + Math.random() * 5 * 1000 * 60);
}
