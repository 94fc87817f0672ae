package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;

/**
 * App-wide state: the grid profile, the model and the running launcher. reset() drops the
 * instance, so the next getInstance builds it again from the current settings.
 */
public final class LauncherAppState {
    private static Context appContext;
    private static LauncherAppState instance;

    private final GridProfile gridProfile;
    private final LauncherModel model;
    private Launcher launcher;
    private boolean restartRequired;

    private LauncherAppState(Context context) {
        gridProfile = new GridProfile(context);
        model = new LauncherModel(context);
    }

    static void setApplicationContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState(appContext);
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public static String getSharedPreferencesName() {
        return "tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prefs";
    }

    public GridProfile getGridProfile() {
        return gridProfile;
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
