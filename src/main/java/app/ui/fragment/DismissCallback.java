package app.ui.fragment;

/**
 * Dialog callback that only dismisses the dialog and does nothing else.
 */
public final class DismissCallback implements d.a.a.k.j_2 {
  @Override
  public void a(final d.a.a.k dialog, final d.a.a.f_2 dialogAction) {
    dialog.dismiss();
  }
}
