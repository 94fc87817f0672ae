/*
 * Presents one launchable activity through a single type backed by one of two sources: a
 * ResolveInfo with the PackageManager that loads its label and icon, or a platform
 * LauncherActivityInfo. The constructor used decides which source it is, and the other source's
 * fields stay null. Each accessor checks launcherActivityInfo first and otherwise reads from
 * resolveInfo. LauncherAppsCompat uses the first constructor for the launcher's own profile and
 * the second for other profiles.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity of a profile. Activities of this launcher's own profile come from the
 * package manager; those of other profiles from the platform's LauncherApps.
 */
public class LauncherActivityInfoCompat {
    private final ResolveInfo resolveInfo;
    private final PackageManager packageManager;
    private final LauncherActivityInfo launcherActivityInfo;
    private final UserHandleCompat user;

    /**
     * The caller passes the user because a ResolveInfo does not carry one, and packageManager is
     * kept for later label and icon loads.
     */
    LauncherActivityInfoCompat(ResolveInfo resolveInfo, PackageManager packageManager, UserHandleCompat user) {
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
        this.launcherActivityInfo = null;
        this.user = user;
    }

    LauncherActivityInfoCompat(LauncherActivityInfo launcherActivityInfo) {
        this.resolveInfo = null;
        this.packageManager = null;
        this.launcherActivityInfo = launcherActivityInfo;
        // The profile is taken from the platform object, so it always matches the profile the
        // activity was listed under.
        this.user = new UserHandleCompat(launcherActivityInfo.getUser());
    }

    public ComponentName getComponentName() {
        if (launcherActivityInfo != null) {
            return launcherActivityInfo.getComponentName();
        }
        // The component is rebuilt from the activity's package and class name.
        return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public UserHandleCompat getUser() {
        return user;
    }

    public CharSequence getLabel() {
        if (launcherActivityInfo != null) {
            return launcherActivityInfo.getLabel();
        }
        return resolveInfo.loadLabel(packageManager);
    }

    /**
     * The activity's icon at the given density when the app has it, else its default icon.
     */
    public Drawable getIcon(int density) {
        if (launcherActivityInfo != null) {
            return launcherActivityInfo.getIcon(density);
        }
        // getIconResource gives the activity's own icon, or the app's when the activity has none.
        int iconRes = resolveInfo.getIconResource();
        // A density of 0, or no icon resource at all, skips the density lookup and goes straight
        // to loadIcon.
        if (density != 0 && iconRes != 0) {
            try {
                // Loads the app's own resources through getApplicationInfo, which here returns the
                // ResolveInfo's application info.
                Resources resources = packageManager.getResourcesForApplication(getApplicationInfo());
                Drawable icon = resources.getDrawableForDensity(iconRes, density);
                if (icon != null) {
                    return icon;
                }
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                // The default density icon below
            }
        }
        // This also covers a failed lookup and a null drawable from getDrawableForDensity.
        return resolveInfo.loadIcon(packageManager);
    }

    public ApplicationInfo getApplicationInfo() {
        if (launcherActivityInfo != null) {
            return launcherActivityInfo.getApplicationInfo();
        }
        return resolveInfo.activityInfo.applicationInfo;
    }
}
