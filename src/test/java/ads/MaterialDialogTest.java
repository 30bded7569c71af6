/*
 * Robolectric tests of MaterialDialog as the app builds it. One test drives
 * MediaListFragment.showDeleteDialog and a hand-built titled dialog, reading shown texts by view
 * id and pressing action buttons; the other lists three items and picks one. Each test builds its
 * own plain Activity, so the tests share no dialog state.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.fragment.MediaListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    /**
     * Returns null for a hidden view, so an assertion can tell a missing title from an empty one.
     * The id must name a TextView in the dialog, or the cast or getVisibility fails.
     */
    static String text(MaterialDialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void confirmationShowsTextsAndRunsButtonCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is fetched afterwards as the latest one Robolectric recorded, so no other
        // dialog may open in between.
        MediaListFragment.showDeleteDialog(7, activity, "/none");
        MaterialDialog delete = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(delete.isShowing());
        assertEquals(activity.getString(R.string.delete_confirm), text(delete, R.id.md_content));
        assertEquals(activity.getString(R.string.delete_yes), text(delete, R.id.md_buttonDefaultPositive));
        assertEquals(activity.getString(R.string.delete_no), text(delete, R.id.md_buttonDefaultNegative));
        // Only dismissal is checked after the negative press; nothing else the delete dialog does
        // on that button is observed here.
        delete.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(delete.isShowing());

        // built as MainActivity.handleUrl builds it: with a title
        final List<DialogAction> pressed = new ArrayList<>();
        MaterialDialog.SingleButtonCallback record = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                pressed.add(which);
            }
        };
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.action_parse);
        builder.content(R.string.no_login_content);
        builder.positiveText(R.string.fb_login);
        builder.negativeText(R.string.btn_cancel);
        // Callbacks are set as fields rather than through builder methods. Both share one
        // recorder, so the list proves both presses ran, positive before negative.
        builder.positiveCallback = record;
        builder.negativeCallback = record;
        MaterialDialog login = builder.show();
        assertEquals(activity.getString(R.string.action_parse), text(login, R.id.md_dialogTitle));
        assertEquals(activity.getString(R.string.no_login_content), text(login, R.id.md_content));
        login.getActionButton(DialogAction.POSITIVE).performClick();
        login.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(Arrays.asList(DialogAction.POSITIVE, DialogAction.NEGATIVE), pressed);
    }

    @Test
    public void itemsAreListedAndAPickCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.items = new ArrayList<CharSequence>(Arrays.asList("first", "second", "third"));
        MaterialDialog dialog = builder.show();
        // Idling the main looper runs queued layout work, so the rows exist as children before
        // they are counted.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialog.view;
        assertTrue(list.getAdapter() instanceof DialogListAdapter);
        assertEquals(3, list.getChildCount());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.md_title)).getText().toString());
        list.getChildAt(1).performClick();
        // Clicking row 1, "second", stores index 1 in selectedIndex and closes the dialog.
        assertEquals(1, builder.selectedIndex);
        assertFalse(dialog.isShowing());
    }
}
