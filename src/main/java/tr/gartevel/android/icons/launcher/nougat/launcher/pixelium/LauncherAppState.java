package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;

/**
 * App-wide state: the grid profile, the icon cache, the model and the running launcher. reset()
 * drops the instance, so the next getInstance builds it again from the current settings.
 */
public final class LauncherAppState {
    private static Context appContext;
    private static LauncherAppState instance;

    private final GridProfile gridProfile;
    private final IconCache iconCache;
    private final LauncherModel model;
    private Launcher launcher;
    private boolean restartRequired;

    /**
     * Built in this order because the icon cache takes the grid profile and the model takes the
     * icon cache.
     */
    private LauncherAppState(Context context) {
        gridProfile = new GridProfile(context);
        iconCache = new IconCache(context, gridProfile);
        model = new LauncherModel(context, iconCache);
    }

    /** Called once the application starts; no state built before belongs to it. */
    static synchronized void setApplicationContext(Context context) {
        appContext = context.getApplicationContext();
        // A state built before this call is dropped, so the next getInstance builds one on this
        // context.
        instance = null;
    }

    public static synchronized LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState(appContext);
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            // Stopping unregisters the model's package receiver and clears its pending main-thread
            // posts, so the dropped instance binds nothing more.
            instance.model.stop();
        }
        instance = null;
    }

    public static String getSharedPreferencesName() {
        return "tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prefs";
    }

    public GridProfile getGridProfile() {
        return gridProfile;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public LauncherModel getModel() {
        return model;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }

    boolean isRestartRequired() {
        return restartRequired;
    }
}
