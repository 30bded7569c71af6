// Stands in for a Vungle native ad; none is ever handed out, since no ad loads
package com.vungle.warren;

import android.view.View;

public interface VungleNativeAd {
    View renderNativeView();

    void setAdVisibility(boolean visible);

    void finishDisplayingAd();
}
