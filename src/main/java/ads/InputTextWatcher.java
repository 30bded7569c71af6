/*
 * Reacts to each text change in an input dialog. When empty input is not allowed, the positive
 * button is disabled while the length is zero. The length and that flag always go to
 * updateInputState. When alwaysCallInputCallback is set, the current text is passed to the
 * builder's inputCallback, cast to TextCallback.
 */
package ads;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.actions.InputActions;

public class InputTextWatcher implements TextWatcher {

    public final MaterialDialog dialog;

    public InputTextWatcher(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        final int length = charSequence.toString().length();
        final boolean emptyDisabled = !dialog.builder.inputAllowEmpty &&
                (length == 0);
        if (!dialog.builder.inputAllowEmpty)
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(!emptyDisabled);
        dialog.updateInputState(length, emptyDisabled);
        if (dialog.builder.alwaysCallInputCallback)
            ((InputActions.TextCallback) dialog.builder.inputCallback).onInput(dialog, charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
