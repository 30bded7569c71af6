/*
 * A Runnable that ignores its constructor argument and does nothing when run.
 */
package ads;

import com.afollestad.materialdialogs.AppUpdaterDialogActivity;

public class EmptyTask implements Runnable {

    public EmptyTask(AppUpdaterDialogActivity.FetchAndShowTask callback) {
    }


    @Override
    public void run() {
    }
}
