package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherActivityInfoCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherAppsCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserManagerCompat;

/**
 * Keeps the list of launchable apps, loaded on the worker looper. The apps reach the drawer
 * through Callbacks, always on the main thread: the whole list once it is loaded (and again after
 * forceReload), then the apps of installed, removed and changed packages.
 */
public class LauncherModel extends BroadcastReceiver {
    /**
     * Static, so a model built after reset reuses the same loader thread; it is started on first
     * use.
     */
    private static HandlerThread workerThread;

    /** What the app drawer implements to receive the apps; every call comes on the main thread. */
    public interface Callbacks {
        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppsAdded(ArrayList<AppInfo> apps);

        void bindAppsRemoved(ArrayList<AppInfo> apps);

        void bindAppsUpdated(ArrayList<AppInfo> apps);
    }

    private final Context context;
    private final IconCache iconCache;
    private final LauncherAppsCompat launcherApps;
    private final UserManagerCompat userManager;
    /**
     * Building a model starts the shared worker thread if it is not running yet.
     */
    private final Handler worker = new Handler(getWorkerLooper());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Main thread only.
    private Callbacks callbacks;
    /** The loaded apps; null until the first load has finished. */
    private ArrayList<AppInfo> apps;
    /**
     * True from startLoader until the loaded list reaches the main thread; keeps setCallbacks from
     * queueing a second load.
     */
    private boolean loadPending;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
        this.launcherApps = LauncherAppsCompat.getInstance(context);
        this.userManager = UserManagerCompat.getInstance(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        // Registered without a handler, so onReceive runs on the main thread; stop() must
        // unregister it.
        context.registerReceiver(this, filter);
    }

    /**
     * Synchronized so that two models built at once cannot start two threads.
     */
    public static synchronized Looper getWorkerLooper() {
        if (workerThread == null) {
            workerThread = new HandlerThread("launcher-loader");
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    /**
     * Sets who receives the apps (main thread). Apps already loaded are bound at once; otherwise
     * they are loaded and bound when ready.
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
        if (callbacks == null) {
            return;
        }
        if (apps != null) {
            // A copy, so the drawer cannot change the model's own list.
            callbacks.bindAllApplications(new ArrayList<>(apps));
        } else if (!loadPending) {
            startLoader();
        }
    }

    /** Drops what is loaded and loads the apps again. */
    public void forceReload() {
        // A load already pending still runs. The worker runs loads in order, so both bind and the
        // later result is bound last.
        startLoader();
    }

    /** Stops listening to package changes; the model is no longer used. */
    void stop() {
        context.unregisterReceiver(this);
        // Drops a load result or bindings still queued, so nothing reaches the drawer after stop.
        mainHandler.removeCallbacksAndMessages(null);
        callbacks = null;
    }

    private void startLoader() {
        loadPending = true;
        worker.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AppInfo> loaded = new ArrayList<>();
                // Every profile, and a null package name asks for the activities of all packages.
                for (UserHandleCompat user : userManager.getUserProfiles()) {
                    for (LauncherActivityInfoCompat info : launcherApps.getActivityList(null, user)) {
                        loaded.add(new AppInfo(info, iconCache));
                    }
                }
                // The rows of removed or changed apps are cleaned up once the apps are loaded.
                iconCache.syncDatabase(Collections.<String>emptySet());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // apps is replaced only here, on the main thread, like every other read
                        // and write of it.
                        apps = loaded;
                        loadPending = false;
                        if (callbacks != null) {
                            callbacks.bindAllApplications(new ArrayList<>(loaded));
                        }
                    }
                });
            }
        });
    }

    /**
     * A package was installed, removed or changed: its rows in the icon cache are rebuilt (or
     * deleted), then its apps are bound.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data is a package URI: "package:com.example.app" gives "com.example.app".
        final String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        final boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
        if (removed && replacing) {
            // The ACTION_PACKAGE_ADDED of the new version follows.
            return;
        }
        // Package broadcasts are taken as coming from this process's own user.
        final UserHandleCompat user = UserHandleCompat.myUserHandle();
        // Icon-cache writes and activity queries stay off the main thread and run in order with
        // loads.
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    iconCache.deletePackageRows(packageName, user);
                } else {
                    iconCache.updatePackage(packageName, user);
                }
                // For a removed package, any of its apps the query no longer returns is bound as
                // removed.
                bindPackages(Collections.singleton(packageName), user);
            }
        });
    }

    /** Called on the worker looper once the icons of these packages have been rebuilt. */
    public void onPackageIconsUpdated(Set<String> packageNames, UserHandleCompat user) {
        // Copied, so the caller may change its set while the main-thread post is pending.
        bindPackages(new HashSet<>(packageNames), user);
    }

    /**
     * Reads the launchable activities of the packages again (worker looper) and binds, on the main
     * thread, the apps that are new, gone or still there (updated).
     */
    private void bindPackages(final Set<String> packageNames, final UserHandleCompat user) {
        // Runs on the caller's thread, the worker looper; only the merge into apps runs on the
        // main thread.
        final ArrayList<AppInfo> current = new ArrayList<>();
        for (String packageName : packageNames) {
            for (LauncherActivityInfoCompat info : launcherApps.getActivityList(packageName, user)) {
                current.add(new AppInfo(info, iconCache));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (apps == null) {
                    // Not loaded yet: the load reads the packages as they are now.
                    return;
                }
                ArrayList<AppInfo> added = new ArrayList<>();
                ArrayList<AppInfo> updated = new ArrayList<>();
                ArrayList<AppInfo> removed = new ArrayList<>();
                for (AppInfo app : current) {
                    // Matched by component and user: the same component in another profile is a
                    // separate entry.
                    int index = indexOf(app.componentName, user);
                    if (index < 0) {
                        apps.add(app);
                        added.add(app);
                    } else {
                        apps.set(index, app);
                        updated.add(app);
                    }
                }
                // Walked backwards, so removing an entry does not shift the entries still to be
                // visited.
                for (int i = apps.size() - 1; i >= 0; i--) {
                    AppInfo app = apps.get(i);
                    if (app.user.equals(user) && packageNames.contains(app.componentName.getPackageName())
                            && !current.contains(app)) {
                        apps.remove(i);
                        removed.add(app);
                    }
                }
                // Bound in this order: added, then updated, then removed; empty lists are not
                // bound.
                if (callbacks != null) {
                    if (!added.isEmpty()) {
                        callbacks.bindAppsAdded(added);
                    }
                    if (!updated.isEmpty()) {
                        callbacks.bindAppsUpdated(updated);
                    }
                    if (!removed.isEmpty()) {
                        callbacks.bindAppsRemoved(removed);
                    }
                }
            }
        });
    }

    /**
     * Main thread only, like apps; -1 when the component is not there for that user.
     */
    private int indexOf(ComponentName componentName, UserHandleCompat user) {
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = apps.get(i);
            if (app.componentName.equals(componentName) && app.user.equals(user)) {
                return i;
            }
        }
        return -1;
    }

    /** Orders apps by title as the user reads it, then by component and profile. */
    public static Comparator<AppInfo> getAppNameComparator() {
        // The collator takes the default locale at the moment the comparator is made.
        final Collator collator = Collator.getInstance();
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Two apps both titled "Mail" are ordered by component name, then by profile.
                int result = collator.compare(a.title.toString(), b.title.toString());
                if (result == 0) {
                    result = a.componentName.compareTo(b.componentName);
                }
                if (result == 0) {
                    result = Integer.compare(a.user.hashCode(), b.user.hashCode());
                }
                return result;
            }
        };
    }

    /** Orders resolved activities by their label, as the user reads it. */
    public static class AppLabelComparator implements Comparator<ResolveInfo> {
        private final PackageManager packageManager;
        private final Collator collator = Collator.getInstance();

        public AppLabelComparator(PackageManager packageManager) {
            this.packageManager = packageManager;
        }

        @Override
        public int compare(ResolveInfo a, ResolveInfo b) {
            // Labels are loaded anew from the package manager on every comparison.
            return collator.compare(a.loadLabel(packageManager).toString(), b.loadLabel(packageManager).toString());
        }
    }
}
