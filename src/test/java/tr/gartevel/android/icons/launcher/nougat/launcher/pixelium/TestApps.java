package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs apps in Robolectric's package manager and runs the loopers, for the tests. */
public final class TestApps {
    /**
     * Every package uses this one icon id; addDrawableResolution ties it to each package's own
     * drawable, so the ids need not differ.
     */
    private static final int ICON_RES = 0x7f7f0001;

    /** Installs pkg with one launchable, exported activity className, labelled, with a solid 96 px icon. */
    public static ActivityInfo install(String pkg, String className, String label, int color) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        // Only the minimum a package needs to be found and labelled; the same label goes on both
        // the application and the activity.
        packageInfo.versionCode = 1;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkg;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.icon = ICON_RES;
        pm.installPackage(packageInfo);
        ComponentName component = new ComponentName(pkg, className);
        // The label and export flag are set on the returned info after it is registered, so
        // queries see them.
        ActivityInfo activityInfo = pm.addActivityIfNotPresent(component);
        activityInfo.nonLocalizedLabel = label;
        activityInfo.exported = true;
        // The MAIN action with the LAUNCHER category is what lets the activity be listed as
        // launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        pm.addDrawableResolution(pkg, ICON_RES, new BitmapDrawable(context.getResources(), icon));
        return activityInfo;
    }

    public static ActivityInfo install(String pkg, String label, int color) {
        // The default class is pkg + ".Main", the only activity uninstall removes, so apps meant
        // to be uninstalled must use this overload.
        return install(pkg, pkg + ".Main", label, color);
    }

    /** Removes the package and its activity, as an uninstall does. */
    public static void uninstall(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        pm.removePackage(pkg);
    }

    /**
     * Runs what the worker looper and the main looper have queued, moving the clock on so that
     * messages posted a little ahead (the icon cache's sync) come due.
     */
    public static void idle() {
        // Work on one looper can post to the other, so both are run eight times; the main clock
        // moves on 2 ms a round, 16 ms in all.
        for (int i = 0; i < 8; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        }
    }
}
