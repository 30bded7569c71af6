package app.ui.listeners;

import com.solrorix.fbdownloader.activitys.MainActivity;

import ads.f_2;
import ads.k;

public class DismissDialogListener implements k.j_2 {
    
    public DismissDialogListener(MainActivity activity) {}

    @Override
    public void a(k dialog, f_2 which) {
        dialog.dismiss();
    }
}
