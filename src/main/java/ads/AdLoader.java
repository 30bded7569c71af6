/*
 * Contract for an ad source: callers register listeners, call loadAd, then receive progress counts
 * and the loaded ad View.
 */
package ads;

import android.view.View;

public interface AdLoader {
    void setListener(AdLoadListener listener);

    void removeListener(AdLoadListener listener);

    void loadAd();

    interface AdLoadListener {
        void onProgress(int current, int total);

        void onLoadSuccess(View ad);
    }

}
