package ads.util;

import android.os.Handler;

import com.solrorix.fbdownloader.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.task.core.TaskRunner;
import app.ui.actions.FbDownloadHelper;
import okhttp3.OkHttpClient;

public class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = TaskRunner.getMainHandler();

    // The promotion list is fetched with the app's shared client
    public static OkHttpClient getHttpClient() {
        return FbDownloadHelper.getHttpClient();
    }

    // The toolbar's promotion icon
    public static int getPromotionIcon() {
        return R.drawable.ic_promotion;
    }
}
