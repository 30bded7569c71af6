package ads;

import ads.model.UpdateInfo;

public final class UpdateCheckRunnable implements Runnable {

    @Override
    public void run() {

        UpdateInfo updateInfo = AdCache.getCachedAds();
        if (updateInfo != null) {

            UpdatePromptManager sInstanceLazy = UpdatePromptManager.getInstance();
            sInstanceLazy.updateQueue.setAds(updateInfo.list);
        }

    }
}
