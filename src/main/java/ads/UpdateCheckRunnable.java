/*
 * Reads the cached ad info and, when present, hands its list to the shared manager's weighted
 * picker through setAds. A null cache leaves the picker untouched.
 */
package ads;

import ads.model.UpdateInfo;

public final class UpdateCheckRunnable implements Runnable {

    @Override
    public void run() {

        UpdateInfo updateInfo = AdCache.getCachedAds();
        if (updateInfo != null) {

            UpdatePromptManager manager = UpdatePromptManager.getInstance();
            manager.updateQueue.setAds(updateInfo.list);
        }

    }
}
