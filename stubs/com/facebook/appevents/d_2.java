// Stands in for the Facebook SDK's app event: its JSON with a checksum that shows whether it was altered
package com.facebook.appevents;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 {
    public final JSONObject json = new JSONObject();
    public final boolean implicit;
    public final String checksum;

    public d_2(String eventName, boolean implicit) throws JSONException {
        this.implicit = implicit;
        json.put("_eventName", eventName);
        json.put("_logTime", System.currentTimeMillis() / 1000);
        if (implicit) {
            json.put("_implicitlyLogged", "1");
        }
        checksum = digest(json.toString());
    }

    public static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean a() {
        return implicit;
    }

    public JSONObject b() {
        return json;
    }

    public boolean e() {
        return checksum.equals(digest(json.toString()));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
