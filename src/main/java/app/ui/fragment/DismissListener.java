package app.ui.fragment;

/**
 * Only closes the dialog. It is used as the non-delete handler in showDeleteDialog.
 */
public final class DismissListener implements d.a.a.k.j_2 {

    @Override
    public void a(d.a.a.k dialog, d.a.a.f_2 action) {
        dialog.dismiss();
    }
}
