/*
 * Walks the app's start from its launch intent. launch() builds the named activity, idles the main
 * looper, draws the decor view into a bitmap and writes it out as a PNG; start() chains the splash
 * to whatever it opens next. The step between the two screens depends on the splash layout: a next
 * button is clicked when there is one, otherwise the looper is idled two seconds so a delayed
 * start can fire.
 */
package com.solrorix.fbdownloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: a launcher tap (App, then the launcher
 * activity), then each activity it moves on to, with a PNG of every screen under target/screens.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // App.appContext must already be set when the test body runs; the launcher intent names
        // the launcher activity's component.
        Intent intent = App.appContext.getPackageManager()
                .getLaunchIntentForPackage(App.appContext.getPackageName());
        Activity splash = launch(intent, "1-splash");
        View next = splash.findViewById(R.id.btn_next);
        if (next != null) {
            next.performClick();
        } else {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Reads the intent the splash started; if it started none, this is null and launch fails
        // on getComponent.
        launch(shadowOf(splash).getNextStartedActivity(), "2-main");
    }

    private static Activity launch(Intent intent, String name) throws Exception {
        // The class is taken by name from the intent's component, so any activity the app moves to
        // can be launched without being listed here; asSubclass throws ClassCastException if the
        // name is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode is what lets draw() put real pixels into this bitmap; createBitmap
        // throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + "-" + type.getSimpleName() + ".png");
        // mkdirs creates target/screens on the first save; an existing folder just gives false,
        // which is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved screen " + type.getSimpleName() + ": " + file.getPath());
        return activity;
    }
}
