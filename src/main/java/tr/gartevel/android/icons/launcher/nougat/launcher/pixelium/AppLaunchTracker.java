package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the launches of each app, in the launcher's own preferences file, under
 * "launches_" + the app's component.
 */
public class AppLaunchTracker {
    private final SharedPreferences prefs;

    AppLaunchTracker(Context context) {
        prefs = context.getSharedPreferences(LauncherAppState.getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    /** container names where the app was launched from; it is not recorded. */
    public void onAppLaunched(Intent intent, String container) {
        ComponentName component = intent.getComponent();
        // An intent with no explicit component is not counted.
        if (component == null) {
            return;
        }
        // flattenToShortString writes a class in its own package with a leading dot, as in
        // "com.a/.Main".
        String key = "launches_" + component.flattenToShortString();
        // A key with no count yet starts at 0. apply() writes the file in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
