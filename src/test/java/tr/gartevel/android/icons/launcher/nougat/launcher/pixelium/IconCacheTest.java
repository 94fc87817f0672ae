/*
 * Exercises IconCache against the package manager, using apps that TestApps installs, and checks
 * both the rows it writes to its database and what it fills into ShortcutInfo and ExternalItem
 * objects. Tests often build a fresh cache with newCache, so a second instance can see only what
 * the first stored, not what it holds in memory. The rows helper reads every stored row back as a
 * map keyed by component name, and fromCache asks for an app's Main activity. setUp installs two
 * apps, and tearDown drains queued work before it resets LauncherAppState, so background writes
 * finish before shared state is dropped.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.model.ExternalItem;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util.DatabaseHelperBase;

/** The icon cache's rows in app_icons.db and its in-memory entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheTest {
    private Context context;
    /**
     * The current user's handle, passed to every update and lookup so that rows and entries belong
     * to one user.
     */
    private UserHandleCompat me;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        me = UserHandleCompat.myUserHandle();
        // Alpha draws solid green and Beta solid blue, and the pixel checks below compare against
        // those colours; each package's launcher activity is named after it with ".Main".
        TestApps.install("com.example.a", "Alpha", Color.GREEN);
        TestApps.install("com.example.b", "Beta", Color.BLUE);
    }

    @After
    public void tearDown() {
        // Idles first so that work queued on the worker looper runs against the state it was
        // queued for, then resets the singleton so the next test starts with no app state.
        TestApps.idle();
        LauncherAppState.reset();
    }

    /**
     * Each call returns a cache with nothing in memory over the same database, which lets a test
     * tell persisted data from in-memory entries.
     */
    private IconCache newCache() {
        return new IconCache(context, new GridProfile(context));
    }

    /** componentName -> "label/version" of every row. */
    private static Map<String, String> rows(IconCache cache) {
        DatabaseHelperBase db = cache.database;
        Map<String, String> rows = new HashMap<>();
        // Null selection returns every row; columns are ordered so index 0 is the key, 1 the label
        // and 2 the version, e.g. Alpha at version 1 maps "com.example.a/com.example.a.Main" to
        // "Alpha/1".
        try (Cursor c = db.query(new String[]{"componentName", "label", "version"}, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getString(1) + "/" + c.getInt(2));
            }
        }
        return rows;
    }

    /**
     * Passes no activity info and package fallback off, so a component without a row gets the
     * default icon rather than its package's.
     */
    private static ShortcutInfo fromCache(IconCache cache, String pkg, boolean lowRes) {
        ShortcutInfo info = new ShortcutInfo();
        cache.fillItemInfo(info, new ComponentName(pkg, pkg + ".Main"), null, UserHandleCompat.myUserHandle(), false, lowRes);
        return info;
    }

    @Test
    public void storesBothSizesAndANewCacheReadsThemBack() {
        // Stored by one cache and read back by the separate caches below.
        newCache().updatePackage("com.example.a", me);

        // A new cache has nothing in memory and no activity info to theme: all comes from the row.
        ShortcutInfo full = fromCache(newCache(), "com.example.a", false);
        assertEquals("Alpha", full.title);
        assertFalse(full.lowResolution);
        assertFalse(full.defaultIcon);
        ShortcutInfo low = fromCache(newCache(), "com.example.a", true);
        assertEquals("Alpha", low.title);
        assertTrue(low.lowResolution);
        // A further cache reads the raw blobs of the single stored row.
        DatabaseHelperBase db = newCache().database;
        try (Cursor c = db.query(new String[]{"icon", "icon_low_res"}, null, null)) {
            assertTrue(c.moveToNext());
            Bitmap icon = BitmapFactory.decodeByteArray(c.getBlob(0), 0, c.getBlob(0).length);
            Bitmap thumbnail = BitmapFactory.decodeByteArray(c.getBlob(1), 0, c.getBlob(1).length);
            // The full icon's centre pixel keeps the install colour, green.
            assertEquals(Color.GREEN, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            // The low-resolution blob is a fifth of the full width, e.g. a 100-pixel icon gives a
            // 20-pixel thumbnail.
            assertEquals(icon.getWidth() / 5, thumbnail.getWidth());
        }
    }

    @Test
    public void fullResolutionRequestReplacesALowResolutionEntry() throws InterruptedException {
        IconCache cache = newCache();
        cache.updatePackage("com.example.a", me);
        // The row stays but the memory entries go, so the next lookup has to load from the row.
        cache.clear();
        assertTrue(fromCache(cache, "com.example.a", true).lowResolution);
        // A full-resolution request upgrades the entry that the low-resolution request left.
        assertFalse(fromCache(cache, "com.example.a", false).lowResolution);
        // A full-resolution entry also serves later low-resolution requests.
        assertFalse(fromCache(cache, "com.example.a", true).lowResolution);

        // Clearing waits while a lookup holds the cache's lock.
        Thread clearing = new Thread(cache::clear);
        // Holding the cache's own monitor keeps clear from finishing; 300 ms is long enough to see
        // the thread still waiting.
        synchronized (cache) {
            clearing.start();
            clearing.join(300);
            assertTrue(clearing.isAlive());
        }
        // Once the lock is released clear completes, so the next low-resolution request loads only
        // the thumbnail again.
        clearing.join();
        assertTrue(fromCache(cache, "com.example.a", true).lowResolution);
    }

    @Test
    public void defaultIconWhenNothingIsKnown() {
        IconCache cache = newCache();
        ShortcutInfo noComponent = new ShortcutInfo();
        // An intent with no component leaves nothing to look up: default icon and an empty title.
        cache.fillItemInfoFromIntent(noComponent, new Intent(Intent.ACTION_VIEW), me, false);
        assertTrue(noComponent.defaultIcon);
        assertEquals("", noComponent.title);

        // A package that is not installed and has no row gets the default icon too.
        ShortcutInfo unknown = fromCache(cache, "com.example.missing", false);
        assertTrue(unknown.defaultIcon);

        // With the package fallback, an activity without a row takes its package's icon and label.
        ShortcutInfo fallback = new ShortcutInfo();
        // The fifth argument turns the package fallback on; com.example.b.Other has no row of its
        // own.
        cache.fillItemInfo(fallback, new ComponentName("com.example.b", "com.example.b.Other"), null, me, true, false);
        assertFalse(fallback.defaultIcon);
        assertEquals("Beta", fallback.title);
    }

    @Test
    public void syncDatabaseDeletesRemovedRebuildsChangedAndAddsNew() {
        // With five apps stored, b and e are uninstalled, c is bumped to version 2 with a new
        // label, f loses its activity and d is new, so each path of syncDatabase is covered.
        TestApps.install("com.example.c", "Gamma", Color.CYAN);
        TestApps.install("com.example.e", "Epsilon", Color.MAGENTA);
        TestApps.install("com.example.f", "Phi", Color.BLACK);
        IconCache cache = newCache();
        for (String pkg : new String[]{"com.example.a", "com.example.b", "com.example.c", "com.example.e", "com.example.f"}) {
            cache.updatePackage(pkg, me);
        }
        TestApps.uninstall("com.example.b");
        TestApps.uninstall("com.example.e");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.getInternalMutablePackageInfo("com.example.c").versionCode = 2;
        pm.addActivityIfNotPresent(new ComponentName("com.example.c", "com.example.c.Main")).nonLocalizedLabel = "Gamma 2";
        // An update that drops the launcher activity but keeps the package.
        pm.getInternalMutablePackageInfo("com.example.f").versionCode = 2;
        pm.removeActivity(new ComponentName("com.example.f", "com.example.f.Main"));
        TestApps.install("com.example.d", "Delta", Color.YELLOW);

        // The set names packages whose rows are kept even though they are no longer installed.
        cache.syncDatabase(Collections.singleton("com.example.e"));
        // Changed and new activities are written later, on the worker looper.
        assertEquals("Gamma/1", rows(cache).get("com.example.c/com.example.c.Main"));
        assertNull(rows(cache).get("com.example.d/com.example.d.Main"));
        TestApps.idle();

        Map<String, String> rows = rows(cache);
        assertEquals("Alpha/1", rows.get("com.example.a/com.example.a.Main"));
        assertNull(rows.get("com.example.b/com.example.b.Main"));
        // f's row goes because its activity is gone, even though the package is still installed.
        assertNull(rows.get("com.example.f/com.example.f.Main"));
        assertEquals("Gamma 2/2", rows.get("com.example.c/com.example.c.Main"));
        assertEquals("Delta/1", rows.get("com.example.d/com.example.d.Main"));
        // Its package is listed as one to keep.
        assertEquals("Epsilon/1", rows.get("com.example.e/com.example.e.Main"));
    }

    @Test
    public void deletePackageRowsAndUpdatePackageIcon() {
        IconCache cache = newCache();
        cache.updatePackage("com.example.a", me);
        cache.updatePackage("com.example.b", me);
        ExternalItem a = new ExternalItem();
        a.packageName = "com.example.a";
        a.user = me;
        // An item that names only a package also gets a row, keyed by the package with a class
        // name of the package plus a trailing dot.
        cache.applyShortcutIcon(a, false);
        assertTrue(rows(cache).containsKey("com.example.a/com.example.a."));

        // Both of a's rows go, the Main one and the package-only one, leaving only b's.
        cache.deletePackageRows("com.example.a", me);
        assertEquals(Collections.singleton("com.example.b/com.example.b.Main"), rows(cache).keySet());

        // An 8x8 red bitmap, far smaller than the cache's icon size.
        Bitmap small = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.RED);
        cache.updatePackageIcon("com.example.b", me, small, "Bee");
        ExternalItem b = new ExternalItem();
        b.packageName = "com.example.b";
        b.user = me;
        cache.applyShortcutIcon(b, false);
        assertEquals("Bee", b.title);
        // The given bitmap is rescaled to the default icon's width, so callers get one size
        // whatever is passed in.
        assertEquals(cache.getDefaultIcon(me).getWidth(), b.icon.getWidth());
        assertEquals(Color.RED, b.icon.getPixel(b.icon.getWidth() / 2, b.icon.getHeight() / 2));
        // Memory only: the row keeps the package's own label.
        assertEquals("Beta/1", rows(cache).get("com.example.b/com.example.b.Main"));
    }

    @Test
    public void changedIconThemeResetsTheTable() {
        // Stored by one cache and counted through another, so the row is on disk.
        newCache().updatePackage("com.example.a", me);
        assertEquals(1, rows(newCache()).size());
        // With the theme marked changed, creating the next cache empties the table.
        LauncherPrefs.markIconThemeChanged(context);
        assertTrue(rows(newCache()).isEmpty());
        // Reset once for the change: the next cache reads back what was stored after it.
        assertFalse(LauncherPrefs.isIconThemeChanged(context));
        newCache().updatePackage("com.example.a", me);
        assertEquals(1, rows(newCache()).size());
    }
}
