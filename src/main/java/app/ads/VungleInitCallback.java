/*
 * Receives the Vungle SDK callbacks for initialisation, errors and auto-cached ads; every callback
 * is empty, so none of them changes any state.
 */
package app.ads;

import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

public final class VungleInitCallback implements InitCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(VungleException exception) {

    }

    @Override
    public void onAutoCacheAdAvailable(String placement) {

    }
}
