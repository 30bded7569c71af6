package ads.util;

import android.os.Handler;
import android.os.Looper;

import com.solrorix.fbdownloader.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    // The toolbar's promotion icon
    public static int getDisplayLimit() {
        return R.drawable.ic_promotion;
    }
}
