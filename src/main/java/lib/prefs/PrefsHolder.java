/*
 * Static helpers around one SharedPreferences instance for app promotion: a fixed show limit,
 * writing a package's show count, and an installed check through the package manager.
 */
package lib.prefs;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import ads.UpdatePromptManager;
import app.util.StringHelper;

public class PrefsHolder {

    /**
     * Must be assigned before setShowCount runs, or that call throws NullPointerException.
     */
    public static SharedPreferences prefs;

    // How often one promoted app may be shown
    public static int getShowLimit() {
        return 1;
    }

    public static void setShowCount(String pkg, int count) {
        // The key is the package name followed by StringHelper.resolve's result; readers must
        // build the key the same way.
        prefs.edit().putInt(pkg + StringHelper.resolve(""), count).apply();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false;
     * UpdatePromptManager.appContext must be set first.
     */
    public static boolean isInstalled(String pkg) {
        try {
            UpdatePromptManager.appContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
