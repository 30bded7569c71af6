/*
 * Maps the list item alignment setting to an Android Gravity value: END for END, START for
 * anything else.
 */
package ads;

import android.view.Gravity;

public enum GravityMode {
    START,
    END;

    public int getGravityInt() {
        return this == END ? Gravity.END : Gravity.START;
    }
}
