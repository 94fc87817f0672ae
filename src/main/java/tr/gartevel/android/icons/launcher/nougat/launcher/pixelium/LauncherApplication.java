package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.app.Application;

/**
 * Hands the application context to LauncherAppState before any activity asks for it.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so getInstance has a context
        // by then.
        LauncherAppState.setApplicationContext(this);
    }
}
