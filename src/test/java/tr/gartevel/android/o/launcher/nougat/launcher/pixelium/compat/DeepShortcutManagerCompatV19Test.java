/*
 * Builds a small app package at test time with aapt and registers its resources and launch
 * activity with the Robolectric package manager. The activity's android.app.shortcuts metadata is
 * pointed at the compiled shortcuts XML. DeepShortcutManagerCompat is then queried for one
 * activity, for a package by shortcut id, and for every package. describe reduces each returned
 * shortcut to one comparable line of rank, label, action, target class and categories.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.TestApps;

/** App shortcuts read from the android.app.shortcuts metadata of an app's launch activity. */
@RunWith(RobolectricTestRunner.class)
public class DeepShortcutManagerCompatV19Test {
    public static final String PKG = "com.example.shortcuts";
    public static final ComponentName LAUNCH_ACTIVITY = new ComponentName(PKG, PKG + ".MainActivity");

    /**
     * Installs com.example.shortcuts with its own resources, built with aapt from
     * src/test/resources/shortcut-app; its launch activity's metadata points at res/xml/shortcuts.xml.
     */
    public static void installShortcutsApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // File(URI) needs a file URI, so this works only while the test resources sit unpacked on
        // disk.
        File dir = new File(DeepShortcutManagerCompatV19Test.class.getResource("/shortcut-app/AndroidManifest.xml").toURI()).getParentFile();
        File apk = File.createTempFile("shortcut-app", ".apk");
        apk.deleteOnExit();
        // Needs aapt on the PATH and the framework resources apk at that path. -f overwrites the
        // empty temp file, and inheritIO sends aapt's output to the test log.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-S", new File(dir, "res").getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit code fails the test here, before the apk is read.
        assertEquals(0, aapt.waitFor());
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources res = new Resources(assets, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
        // Registering under PKG makes the shadow package manager hand out these resources for that
        // package, which is how the shortcut XML gets resolved.
        ShadowPackageManager.resources.put(PKG, res);

        ActivityInfo main = TestApps.install(PKG, LAUNCH_ACTIVITY.getClassName(), "Shortcuts", Color.GRAY);
        main.metaData = new Bundle();
        // The metadata stores the resource id of shortcuts.xml. getIdentifier returns 0 if that
        // XML did not compile in.
        main.metaData.putInt("android.app.shortcuts", res.getIdentifier("shortcuts", "xml", PKG));
        // Exported so that the compose shortcut's target counts as present.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(PKG, PKG + ".ComposeActivity")).exported = true;
    }

    private static String describe(ShortcutInfoCompatV19 shortcut) {
        Intent intent = shortcut.getIntent();
        // getShortClassName gives ".Name" for a class inside the package. Categories print as null
        // when there are none.
        return shortcut.getRank() + " " + shortcut.getShortLabel() + " " + intent.getAction() + " "
                + intent.getComponent().getShortClassName() + " " + intent.getCategories();
    }

    @Test
    public void returnsTheEnabledShortcutsWithLabelIconIntentAndRank() throws Exception {
        installShortcutsApp();
        UserHandleCompat me = UserHandleCompat.myUserHandle();
        DeepShortcutManagerCompat manager = DeepShortcutManagerCompat.getInstance(RuntimeEnvironment.getApplication());

        List shortcuts = manager.queryForShortcutsContainer(LAUNCH_ACTIVITY, null, me);
        // Without a label, without an icon, or disabled: left out. The second one kept is ranked 1.
        assertEquals(2, shortcuts.size());
        ShortcutInfoCompatV19 compose = (ShortcutInfoCompatV19) shortcuts.get(0);
        assertEquals("0 Compose android.intent.action.SEND .ComposeActivity {android.shortcut.conversation}", describe(compose));
        // The compose icon is expected as a plain colour drawable of that colour.
        assertEquals(0xFF43A047, ((ColorDrawable) manager.getShortcutIconDrawable(compose, 0)).getColor());
        // Its target class does not exist: it opens the app's launch activity instead.
        assertEquals("1 Search android.intent.action.SEARCH .MainActivity null", describe((ShortcutInfoCompatV19) shortcuts.get(1)));

        List details = manager.queryForFullDetails(PKG, Collections.singletonList("search"), me);
        assertEquals(1, details.size());
        // Looked up on its own, the search shortcut is ranked 0, not 1 as in the container list.
        // So a rank is counted among the shortcuts returned by the query.
        assertEquals("0 Search android.intent.action.SEARCH .MainActivity null", describe((ShortcutInfoCompatV19) details.get(0)));
    }

    @Test
    public void noShortcutsForAnotherActivityOrAnAppWithoutMetadata() throws Exception {
        installShortcutsApp();
        TestApps.install("com.example.plain", "Plain", Color.RED);
        UserHandleCompat me = UserHandleCompat.myUserHandle();
        DeepShortcutManagerCompat manager = DeepShortcutManagerCompat.getInstance(RuntimeEnvironment.getApplication());

        // ComposeActivity is not the activity that carries the metadata, so it gets nothing.
        assertTrue(manager.queryForShortcutsContainer(new ComponentName(PKG, PKG + ".ComposeActivity"), null, me).isEmpty());
        // The plain app was installed without any shortcut metadata.
        assertTrue(manager.queryForShortcutsContainer(new ComponentName("com.example.plain", "com.example.plain.Main"), null, me).isEmpty());
        // Every package together: only the shortcuts app has any.
        assertEquals(2, manager.queryForAllShortcuts(me).size());
    }
}
