/*
 * Stores Java-serialized values in one file per key, in a key_value_store folder under the cache
 * directory. Each file holds an expiry time in milliseconds followed by the object; getObject
 * deletes and ignores expired files, and get narrows the result to a String. Every read and write
 * locks on the class, so separate instances made by getInstance still handle whole files one at a
 * time.
 */
package app.store.data.keyvalue;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept in files under the app's cache folder, each with an optional lifetime.
 */
public class KeyValueStore {

    private final File dir;

    private KeyValueStore(File dir) {
        this.dir = dir;
    }

    public static KeyValueStore getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "key_value_store");
        // The result of mkdirs is ignored; it is false when the folder already exists.
        dir.mkdirs();
        return new KeyValueStore(dir);
    }

    public String get(String key) {
        Object value = getObject(key);
        return value instanceof String ? (String) value : null;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * Stores the value for lifetimeSeconds (for ever when negative).
     */
    public void put(String key, Serializable value, int lifetimeSeconds) {
        // A negative lifetime never expires; e.g. 60 seconds written at time t expires at t +
        // 60000 ms. The multiplication is done in long, so a large lifetime does not overflow.
        long expiresAt = lifetimeSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + lifetimeSeconds * 1000L;
        synchronized (KeyValueStore.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeLong(expiresAt);
                out.writeObject(value);
            } catch (Exception e) {
                // A failed write deletes the file, so no half-written entry is read back.
                file(key).delete();
            }
        }
    }

    public Object getObject(String key) {
        synchronized (KeyValueStore.class) {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Expired entries are deleted when they are read.
                if (in.readLong() < System.currentTimeMillis()) {
                    file.delete();
                    return null;
                }
                return in.readObject();
            } catch (Exception e) {
                // Any read problem, including a stored class that no longer deserializes, gives
                // null and keeps the file.
                return null;
            }
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so it may start with a minus sign.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
