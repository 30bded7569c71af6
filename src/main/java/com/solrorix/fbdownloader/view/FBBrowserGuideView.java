/*
 * Guide view that fills four child text views with quick-guide strings once inflation finishes,
 * reading the strings through App.appContext.
 */
package com.solrorix.fbdownloader.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;

public class FBBrowserGuideView extends RelativeLayout {
    @Override
    public void onFinishInflate() {
        // The first two strings are parsed as HTML and the last two are shown as plain text. Each
        // child id must exist in the inflated layout, or setText on the null lookup throws.
        super.onFinishInflate();

        ((TextView) findViewById(R.id.tv0)).setText(Html.fromHtml(App.appContext.getString(R.string.quick_guide0)));
        ((TextView) findViewById(R.id.tv1)).setText(Html.fromHtml(App.appContext.getString(R.string.quick_guide1)));
        ((TextView) findViewById(R.id.tv2)).setText(App.appContext.getString(R.string.quick_guide2));
        ((TextView) findViewById(R.id.tv3)).setText(App.appContext.getString(R.string.quick_guide3));
    }

    public FBBrowserGuideView(Context context) {
        super(context);
    }

    public FBBrowserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBBrowserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
