/*
 * A lazily created singleton that picks another app to promote and shows it as an update dialog,
 * an ad dialog or a small install prompt. Candidates come from a weighted picker. shouldPrompt
 * counts displays per package in preferences and removes a package from the picker once it reaches
 * the show limit or its per-package flag is false. showUpdatePrompt reads the ad cache on a
 * background executor, then starts activities from the main handler. showInstallPrompt runs
 * synchronously on the caller's thread.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import ads.model.PackageInfo;
import ads.model.UpdateInfo;
import ads.util.BackgroundExecutor;

import lib.prefs.PrefsHolder;

import com.solrorix.fbdownloader.R;

import static app.util.StringHelper.resolve;

import com.afollestad.materialdialogs.AdDialogActivity;
import com.afollestad.materialdialogs.AppUpdaterDialogActivity;
import com.afollestad.materialdialogs.SmallAppInstall;

public class UpdatePromptManager {

    public static volatile UpdatePromptManager instance;
    public static Context appContext;
    public WeightedAdPicker updateQueue = new WeightedAdPicker();
    public AdLoader adListener;

    /**
     * Two preferences are keyed by package name plus a resolved suffix: a display count defaulting
     * to 0 and a flag defaulting to true. For example, with a limit of 3 and a stored count of 2,
     * the count becomes 3 and is saved, and the package is removed because the count equals the
     * limit, yet this call still returns true.
     */
    public final boolean shouldPrompt(PackageInfo nextApp) {
        if (nextApp == null)
            return false;

        String pkgName = nextApp.package_name;
        int shownCount = PrefsHolder.prefs.getInt(
                new StringBuilder().append(pkgName)
                        .append(resolve(""))
                        .toString()
                , 0);

        // A package already at or above the limit is removed without being shown.
        if (shownCount >= PrefsHolder.getShowLimit()) {
            updateQueue.removeAd(nextApp);
            return false;
        }

        pkgName = nextApp.package_name;
        if (PrefsHolder.prefs.getBoolean(
                new StringBuilder().append(pkgName)
                    .append(resolve(""))
                    .toString()
        , true)) {

            PrefsHolder.setShowCount(nextApp.package_name, ++shownCount);
            if (shownCount == PrefsHolder.getShowLimit())
                updateQueue.removeAd(nextApp);
            return true;
        }

        // A false per-package flag also removes the package from the picker.
        updateQueue.removeAd(nextApp);
        return false;

    }

    /**
     * Every path returns ic_promotion; only the preference side effects differ. A stored timestamp
     * of -1 stops all updates. Otherwise the current time is saved, and if the previous timestamp
     * was non-zero and more than 7,200,000 ms (two hours) old, a counter is incremented.
     * Exceptions are swallowed.
     */
    public int getPromotionIcon() {
        try {
            long lastUsageTimestamp = PrefsHolder.prefs.getLong(resolve(""), 0L);
            if (lastUsageTimestamp == -1) return R.drawable.ic_promotion;

            long currentTime = System.currentTimeMillis();
            PrefsHolder.prefs.edit().putLong(resolve(""), currentTime).apply();

            if (lastUsageTimestamp != 0
                    && (System.currentTimeMillis() - lastUsageTimestamp > 7200000L)) {

                int sessionCount = PrefsHolder.prefs.getInt(resolve(""), 0);
                PrefsHolder.prefs.edit().putInt(resolve(""), sessionCount + 1).apply();

                return R.drawable.ic_promotion;
            }
            return R.drawable.ic_promotion;
        } catch (Throwable throwable) {
            throwable.getMessage();
            return R.drawable.ic_promotion;
        }
    }


    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static UpdatePromptManager getInstance() {
        if (instance == null) {
            synchronized (UpdatePromptManager.class) {
                if (instance == null) {
                    instance = new UpdatePromptManager();
                }
            }
        }

        return instance;
    }

    public void onReset() {
    }

    /**
     * Loads the cached ads in the background, then shows an update or ad dialog on the given activity.
     */
    public boolean showUpdatePrompt(final Activity activity) {

        // The return value only says whether work was queued, not whether any dialog appears.
        if (activity == null || activity.isFinishing())
            return false;

        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                UpdateInfo ui =
                        AdCache.getCachedAds();

                BackgroundExecutor.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // With no cached ads, the update activity is started with a null app.
                        if (ui == null) {
                            AppUpdaterDialogActivity.start(activity, null);
                            return;
                        }

                        PackageInfo nextApp = updateQueue.pickWeighted();

                        // Short-circuit order means shouldPrompt has already counted a display
                        // before the installed check runs. The fallback ad dialog starts only when
                        // adListener is set.
                        if (nextApp == null || !shouldPrompt(nextApp) || PrefsHolder.isInstalled(nextApp.package_name))
                        {
                            if (UpdatePromptManager.getInstance().adListener != null)
                                AdDialogActivity.start(activity);
                        }
                        else
                        {
                            AppUpdaterDialogActivity.start(activity, nextApp);
                        }
                    }
                });
            }
        });

        return true;

    }


    public boolean showInstallPrompt(Activity activity)  {

        try {
            if (activity == null || activity.isFinishing())
                return false;

            PackageInfo nextApp = updateQueue.pickWeighted();

            // Any of these conditions ends the call with false and nothing shown. Any throwable
            // also yields false.
            if (nextApp == null || !shouldPrompt(nextApp) || PrefsHolder.isInstalled(nextApp.package_name))
                return false;

            SmallAppInstall.with(activity).setApp(nextApp).show();

        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }
}
