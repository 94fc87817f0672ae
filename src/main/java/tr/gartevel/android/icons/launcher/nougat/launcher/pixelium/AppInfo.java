package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherActivityInfoCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherAppsCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/**
 * A launchable activity as the app drawer lists it.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    /** Starts the activity. */
    public Intent intent;
    public UserHandleCompat user;
    public CharSequence title;
    public CharSequence badgedTitle;
    public Bitmap iconBitmap;
    public boolean lowResolution;
    public int flags;

    private AppInfo(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        // The same action and category the system uses to launch an app, aimed at this one
        // component. NEW_TASK lets the intent start from any context.
        this.intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** Takes the title and the full-resolution icon from the icon cache. */
    AppInfo(LauncherActivityInfoCompat info, IconCache iconCache) {
        this(info.getComponentName(), info.getUser());
        iconCache.applyIconInfoForUser(this, info, false);
    }

    /**
     * The launcher's own settings screen, listed in the drawer among the apps, with its label and
     * its themed icon from the icon cache.
     */
    public static AppInfo createExtraItem(Context context) {
        // The settings activity of this package, listed as if it were an installed app of the
        // current user.
        AppInfo app = new AppInfo(new ComponentName(context.getPackageName(), SettingsActivity.class.getName()),
                UserHandleCompat.myUserHandle());
        // Resolved through the intent built by the constructor, so title and icon come the same
        // way as for any other app.
        LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(context).resolveActivity(app.intent, app.user);
        LauncherAppState.getInstance().getIconCache().applyIconInfoForUser(app, info, false);
        return app;
    }
}
