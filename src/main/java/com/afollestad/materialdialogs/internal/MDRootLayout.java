/*
 * LinearLayout that always stacks its children vertically. The orientation is set after super, so
 * any orientation given in the XML attributes is overridden.
 */
package com.afollestad.materialdialogs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of a dialog: title, content, input, list and buttons stacked vertically.
 */
public class MDRootLayout extends LinearLayout {

    public MDRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
