/*
 * Checks LauncherPrefs getters and setters against the raw strings PrefsUtils stores: unknown icon
 * settings are swapped for defaults, the hidden-apps list is serialised as comma-terminated names,
 * and clearPreferences resets some values while keeping others.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherPrefsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void iconSettingsKeepOnlyKnownValuesAndRewriteTheRest() {
        // An unknown pack becomes "nougat", and that fallback is what gets written, not the name
        // given.
        LauncherPrefs.setIconPack(context, "com.example.pack");
        assertEquals("nougat", LauncherPrefs.getIconPack(context));
        assertEquals("nougat", PrefsUtils.getString(context, "iconpack", ""));
        LauncherPrefs.setIconPack(context, "none");
        assertEquals("none", LauncherPrefs.getIconPack(context));

        // An unknown shape is stored as "none".
        LauncherPrefs.setIconShape(context, "hexagon");
        assertEquals("none", LauncherPrefs.getIconShape(context));
        LauncherPrefs.setIconShape(context, "square");
        assertEquals("square", LauncherPrefs.getIconShape(context));

        LauncherPrefs.setIconLayoutStyle(context, "tilted");
        assertEquals("clipped", LauncherPrefs.getIconLayoutStyle(context));
        assertEquals("clipped", PrefsUtils.getString(context, "icon_theme_icon_layout_style", ""));
        LauncherPrefs.setIconLayoutStyle(context, "masked");
        assertEquals("masked", LauncherPrefs.getIconLayoutStyle(context));
    }

    @Test
    public void hiddenAppsAreStoredCommaTerminated() {
        // With nothing stored the list holds one empty string rather than being empty.
        assertEquals(Arrays.asList(""), LauncherPrefs.getHiddenApps(context));
        LauncherPrefs.setHiddenApps(context, Arrays.asList("com.a", "com.b"));
        // Every entry is followed by a comma, so two apps give "com.a,com.b,".
        assertEquals("com.a,com.b,", PrefsUtils.getString(context, "hideApps", ""));
        // The returned list can be changed in place and saved back.
        List hidden = LauncherPrefs.getHiddenApps(context);
        assertEquals(Arrays.asList("com.a", "com.b"), hidden);
        hidden.remove("com.a");
        hidden.add("com.c");
        LauncherPrefs.setHiddenApps(context, hidden);
        assertEquals(Arrays.asList("com.b", "com.c"), LauncherPrefs.getHiddenApps(context));
    }

    @Test
    public void reloadFlagsLiveInTheSettingsFileThatRestoreDefaultsKeeps() {
        LauncherPrefs.setRestartRequested(context, true);
        LauncherPrefs.setDrawerStyle(context, "button");
        // The drawer style returns to "pull_up" and the default preferences file is emptied, yet
        // the restart flag stays set.
        LauncherPrefs.clearPreferences(context);
        assertEquals("pull_up", LauncherPrefs.getDrawerStyle(context));
        assertEquals(true, LauncherPrefs.isRestartRequested(context));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getAll().size());
    }
}
