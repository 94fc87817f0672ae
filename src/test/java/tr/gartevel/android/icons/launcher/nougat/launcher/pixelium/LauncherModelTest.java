/*
 * Drives LauncherModel through the shared LauncherAppState and records every callback it binds.
 * setUp installs two apps, registers a Recorder and idles, so the first load and its
 * bindAllApplications call finish before a test runs; tests then inspect or clear the recorded
 * calls. Package broadcasts go through the application context and are each followed by an idle,
 * so the model's receiver and worker finish before any assertion. storedComponents reads the icon
 * cache's database to confirm that the cache changed along with the callbacks.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util.DatabaseHelperBase;

/** The model loads the launchable apps and hands them, and later changes, to its callbacks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherModelTest {
    private Context context;
    private LauncherModel model;
    /**
     * One per test instance; setUp registers it with the model.
     */
    private final Recorder recorder = new Recorder();

    /** Records each bind as "kind [titles]". */
    static class Recorder implements LauncherModel.Callbacks {
        final List<String> calls = new ArrayList<>();
        /**
         * Keeps the last full list so a test can inspect the AppInfo objects themselves, not only
         * their titles.
         */
        ArrayList<AppInfo> lastAll;

        private void record(String kind, ArrayList<AppInfo> apps) {
            List<String> titles = new ArrayList<>();
            for (AppInfo app : apps) {
                titles.add(app.title.toString());
            }
            Collections.sort(titles);
            calls.add(kind + " " + titles);
        }

        @Override
        public void bindAllApplications(ArrayList<AppInfo> apps) {
            lastAll = apps;
            record("all", apps);
        }

        @Override
        public void bindAppsAdded(ArrayList<AppInfo> apps) {
            record("added", apps);
        }

        @Override
        public void bindAppsRemoved(ArrayList<AppInfo> apps) {
            record("removed", apps);
        }

        @Override
        public void bindAppsUpdated(ArrayList<AppInfo> apps) {
            record("updated", apps);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestApps.install("com.example.a", "Alpha", Color.GREEN);
        TestApps.install("com.example.b", "Beta", Color.BLUE);
        // The model comes from the singleton; callbacks are set before idling so the first load
        // binds to the recorder.
        model = LauncherAppState.getInstance().getModel();
        model.setCallbacks(recorder);
        TestApps.idle();
    }

    @After
    public void tearDown() {
        TestApps.idle();
        LauncherAppState.reset();
    }

    private List<String> storedComponents() {
        // Reads the same cache the model updates, so rows show what the model's package handling
        // stored.
        DatabaseHelperBase db = LauncherAppState.getInstance().getIconCache().database;
        List<String> components = new ArrayList<>();
        try (Cursor c = db.query(new String[]{"componentName"}, null, null)) {
            while (c.moveToNext()) {
                components.add(c.getString(0));
            }
        }
        return components;
    }

    private void broadcast(String action, String pkg, boolean replacing) {
        // Builds a package: URI like the system's package broadcasts; EXTRA_REPLACING tells the
        // model whether a removal is part of an update.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        TestApps.idle();
    }

    @Test
    public void loadsEveryLaunchableAppAndBindsIt() {
        // The launcher's own launchable activity is an app like the others.
        assertEquals(Collections.singletonList("all [Alpha, Beta, Launcher]"), recorder.calls);
        for (AppInfo app : recorder.lastAll) {
            assertNotNull(app.iconBitmap);
            // Each app's launch intent targets its own component.
            assertEquals(app.componentName, app.intent.getComponent());
        }
        // The sync after the load stored the icons.
        assertTrue(storedComponents().containsAll(List.of("com.example.a/com.example.a.Main", "com.example.b/com.example.b.Main")));

        // Callbacks set once the apps are loaded get them at once.
        Recorder drawer = new Recorder();
        model.setCallbacks(drawer);
        assertEquals(Collections.singletonList("all [Alpha, Beta, Launcher]"), drawer.calls);
    }

    @Test
    public void installedRemovedAndChangedPackagesReachTheCacheAndTheCallbacks() {
        // Drops the first "all" record so that only the changes below are compared.
        recorder.calls.clear();
        TestApps.install("com.example.c", "Gamma", Color.CYAN);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.c", false);
        assertTrue(storedComponents().contains("com.example.c/com.example.c.Main"));

        // The removal that comes before an update's ACTION_PACKAGE_ADDED changes nothing.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.b", true);
        // Only the removal without replacing, sent once the package is gone, drops its row and
        // reports it.
        TestApps.uninstall("com.example.b");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.b", false);
        assertTrue(!storedComponents().contains("com.example.b/com.example.b.Main"));

        broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.a", false);
        // Binds arrive in broadcast order: added, removed, changed; the replacing removal added
        // nothing.
        assertEquals(List.of("added [Gamma]", "removed [Beta]", "updated [Alpha]"), recorder.calls);
    }

    @Test
    public void updatedIconsAndForceReloadRebind() {
        recorder.calls.clear();
        // Only b's icons are reported, so Beta alone is rebound as updated.
        model.onPackageIconsUpdated(Collections.singleton("com.example.b"), UserHandleCompat.myUserHandle());
        TestApps.idle();
        TestApps.install("com.example.c", "Gamma", Color.CYAN);
        // c is installed without any broadcast, so only the forced reload picks it up, in a new
        // full bind.
        model.forceReload();
        TestApps.idle();
        assertEquals(List.of("updated [Beta]", "all [Alpha, Beta, Gamma, Launcher]"), recorder.calls);
    }
}
