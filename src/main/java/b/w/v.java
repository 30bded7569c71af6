package b.w;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Theme and colour helpers of the dialog list.
 */
public class v {

    // drawable of a theme attribute, or null
    public static Drawable f(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static void a(View view, Drawable d) {
        view.setBackground(d);
    }

    public static int a(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void a(CompoundButton button, ColorStateList colors) {
        button.setButtonTintList(colors);
    }

    public static void a(CompoundButton button, int color) {
        int disabled = b(button.getContext());
        a(button, new ColorStateList(
                new int[][]{
                        {android.R.attr.state_enabled, -android.R.attr.state_checked},
                        {android.R.attr.state_enabled, android.R.attr.state_checked},
                        {-android.R.attr.state_enabled}},
                new int[]{e(button.getContext(), android.R.attr.textColorSecondary), color, disabled}));
    }

    // colour of a disabled control
    public static int b(Context context) {
        return a(e(context, android.R.attr.textColorPrimary), 0.3f);
    }

    // colour of a theme attribute, or 0
    public static int e(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
