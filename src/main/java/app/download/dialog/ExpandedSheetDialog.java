/*
 * Bottom sheet dialog with a fixed content layout. When shown, it stretches its sheet container to
 * full height, opens the sheet to three quarters of the screen and closes itself when the sheet is
 * swiped away. The constructor sets the content and toggles two views, and show() then adjusts the
 * sheet that the Material dialog holds.
 */
package app.download.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;

import app.ui.actions.FbDownloadHelper;

public class ExpandedSheetDialog extends BottomSheetDialog {
    @Override
    public void show() {
        ExpandedSheetDialog.super.show();
        try {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            // -1 is LayoutParams.MATCH_PARENT, so the sheet container takes the dialog's full
            // height.
            frameLayout.getLayoutParams().height = -1;
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float f) {
                }

                @Override
                public void onStateChanged(View view, int i) {
                    // 5: hidden, 4: collapsed
                    if (i == 5) {
                        ExpandedSheetDialog.this.dismiss();
                        // After dismissing, the behavior is put back to collapsed so it is not
                        // left in the hidden state.
                        behavior.setState(4);
                    }
                }
            });
            // The height is divided before multiplying: for a 1920 px screen, 1920 / 4 = 480, and
            // 480 * 3 = 1440 px peek height.
            behavior.setPeekHeight((FbDownloadHelper.getScreenHeight(App.appContext) / 4) * 3);
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    public ExpandedSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_expanded_sheet);
        findViewById(R.id.lyLinkTitle).setVisibility(View.GONE);
        findViewById(R.id.viewHr).setVisibility(View.VISIBLE);
    }
}
