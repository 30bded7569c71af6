package lib.app;

import android.app.Application;

/**
 * Application base of App.
 */
public class BaseApplication extends Application {
}
