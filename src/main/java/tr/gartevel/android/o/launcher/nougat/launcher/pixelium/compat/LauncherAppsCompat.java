/*
 * Lists and resolves launchable activities for a given profile. Each call compares that profile
 * with the calling process's own. For the own profile it asks the PackageManager with a
 * MAIN/LAUNCHER intent; for any other profile it asks the LauncherApps system service. Both paths
 * wrap their results in LauncherActivityInfoCompat, so callers handle one type either way.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the launchable (MAIN/LAUNCHER) activities of a profile.
 */
public class LauncherAppsCompat {
    private final Context context;
    private final PackageManager packageManager;

    private LauncherAppsCompat(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // Each call makes a new instance, built on the application context so no activity is
        // retained.
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    /** The launchable activities of one package, or of every package when it is null. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> list = new ArrayList<>();
        // The comparison goes through UserHandleCompat.equals, so it compares the wrapped platform
        // handles rather than the wrapper objects.
        if (UserHandleCompat.myUserHandle().equals(user)) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setPackage narrows the query to one package, and a null package leaves it open to
            // all.
            mainIntent.setPackage(packageName);
            for (ResolveInfo info : packageManager.queryIntentActivities(mainIntent, 0)) {
                list.add(new LauncherActivityInfoCompat(info, packageManager, user));
            }
        } else {
            // LauncherApps takes the platform UserHandle, so it is unwrapped from the compat
            // object.
            for (LauncherActivityInfo info : getLauncherApps().getActivityList(packageName, user.getUser())) {
                list.add(new LauncherActivityInfoCompat(info));
            }
        }
        return list;
    }

    /** The activity the intent starts in that profile, or null. */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        if (UserHandleCompat.myUserHandle().equals(user)) {
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            // A match without activityInfo counts as no match, because the wrapper reads the
            // component and the app info from that field.
            return info == null || info.activityInfo == null ? null : new LauncherActivityInfoCompat(info, packageManager, user);
        }
        LauncherActivityInfo info = getLauncherApps().resolveActivity(intent, user.getUser());
        return info == null ? null : new LauncherActivityInfoCompat(info);
    }

    private LauncherApps getLauncherApps() {
        // The service is fetched on each use instead of stored, and only the other-profile paths
        // need it.
        return (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }
}
