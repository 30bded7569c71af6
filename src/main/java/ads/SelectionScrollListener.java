/*
 * Scrolls a dialog's list to its first selected item once layout has happened. It runs only in
 * SINGLE or MULTI selection mode, and only when some index is selected.
 */
package ads;

import android.view.ViewTreeObserver;

import java.util.Collections;

public class SelectionScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MaterialDialog dialog;

    public SelectionScrollListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the first selected index, or -1 when nothing is selected.
     */
    private int getSelectedIndex() {
        switch (dialog.selectionMode) {
            case SINGLE:
                if (dialog.builder.selectedIndex < 0) return -1;
                return dialog.builder.selectedIndex;
            case MULTI:
                if (dialog.selectedIndices == null || dialog.selectedIndices.size() == 0)
                    return -1;
                // Sorts the dialog's own selectedIndices list in place, so its order changes as a
                // side effect; for example, [4, 1, 3] becomes [1, 3, 4] and 1 is returned.
                Collections.sort(dialog.selectedIndices);
                return dialog.selectedIndices.get(0);
        }
        return -1;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first so that the scroll happens only after the first layout.
        dialog.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (dialog.selectionMode == MaterialDialog.SelectionMode.SINGLE ||
                dialog.selectionMode == MaterialDialog.SelectionMode.MULTI) {
            final int selectedIndex = getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }

            // Posted so that focus and scrolling run after the current layout pass has finished.
            dialog.view.post(new Runnable() {
                @Override
                public void run() {
                    dialog.view.requestFocus();
                    dialog.builder.layoutManager.scrollToPosition(selectedIndex);
                }
            });
        }
    }

}
