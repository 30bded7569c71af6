/*
 * Reads colours and drawables from the context's theme and builds tints for dialog widgets.
 * resolveColor and resolveDrawable read one attribute through a TypedArray that is always
 * recycled. getDisabledColor fades the theme's primary text colour, and setTint turns one accent
 * colour into an enabled, checked and disabled state list for a compound button.
 */
package ads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * Theme and colour helpers of the dialog list.
 */
public class DialogUtils {

    // drawable of a theme attribute, or null
    public static Drawable resolveDrawable(Context context, int attr) {
        // A one-element attribute array, so index 0 below is attr itself.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Scales only the alpha channel and keeps RGB; e.g. alpha 255 with factor 0.3 gives 76.5,
     * which rounds to 77.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setTint(CompoundButton button, ColorStateList colors) {
        button.setButtonTintList(colors);
    }

    public static void setTint(CompoundButton button, int color) {
        int disabled = getDisabledColor(button.getContext());
        // States are matched in order: enabled and unchecked takes the secondary text colour,
        // enabled and checked takes color, and anything disabled takes the faded primary colour.
        setTint(button, new ColorStateList(
                new int[][]{
                        {android.R.attr.state_enabled, -android.R.attr.state_checked},
                        {android.R.attr.state_enabled, android.R.attr.state_checked},
                        {-android.R.attr.state_enabled}},
                new int[]{resolveColor(button.getContext(), android.R.attr.textColorSecondary), color, disabled}));
    }

    // colour of a disabled control
    public static int getDisabledColor(Context context) {
        return adjustAlpha(resolveColor(context, android.R.attr.textColorPrimary), 0.3f);
    }

    // colour of a theme attribute, or 0
    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute that does not resolve gives 0, which is fully transparent black.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
