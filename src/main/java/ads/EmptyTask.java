package ads;

import com.afollestad.materialdialogs.AppUpdaterDialogActivity;

public class EmptyTask implements Runnable {

    public EmptyTask(AppUpdaterDialogActivity.b callback) {
    }


    @Override
    public void run() {
    }
}
