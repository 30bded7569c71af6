/*
 * On click, stores -1 in shared preferences under the key that StringHelper resolves from its
 * input, then asks UpdatePromptManager to show its prompt on the given activity.
 */
package app.ui.listeners;

import android.view.View;

import lib.prefs.PrefsHolder;

import com.solrorix.fbdownloader.activitys.MainActivity;

import app.util.StringHelper;
import ads.UpdatePromptManager;

public class ClearHistoryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ClearHistoryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // prompt can appear before the write lands.
        PrefsHolder.prefs.edit()
                .putLong(StringHelper.resolve(""), -1)
                .apply();
        UpdatePromptManager.getInstance().showUpdatePrompt(activity);
    }
}
