/*
 * Declares a callback receiving a dialog and its entered text.
 */
package app.util.actions;

import ads.MaterialDialog;

public class InputActions {

    public interface TextCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }
}
