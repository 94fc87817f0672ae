/*
 * Opens SettingsActivity before each test and drives its preferences by calling their click and
 * change listeners directly, then checks the LauncherPrefs flags, summaries, dialogs and intents
 * that result. pref looks a preference up by its key string resource; click and change call its
 * listeners without any view interaction, so a preference with no listener fails with a
 * NullPointerException. Other tests call SettingsActivity's static helpers for time stamps, the
 * home chooser and the What's new dialog. resetState clears LauncherAppState after each test.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.DrawerStyleActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.FakeHomeActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.HideAppsActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.SelectLauncherAppActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.folder.FolderStyleActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app;
    SettingsActivity settings;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void resetState() {
        LauncherAppState.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Preference pref(int keyRes) {
        // Keys are string resources, resolved through the activity before the lookup.
        return settings.findPreference(settings.getString(keyRes));
    }

    void click(int keyRes) {
        Preference preference = pref(keyRes);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * Returns the listener's verdict; false means the preference refuses the value.
     */
    boolean change(int keyRes, Object value) {
        Preference preference = pref(keyRes);
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void opensWithEveryEntryAndItsSummary() {
        // The summaries below are the ones shown for default values.
        assertEquals("Version 1.0", pref(R.string.pref_about_version_key).getTitle());
        assertEquals("Zoom in", pref(R.string.pref_desktop_transition_effect_key).getSummary());
        assertEquals("Cube out", pref(R.string.pref_drawer_transition_effect_key).getSummary());
        assertEquals("Do nothing", pref(R.string.pref_gesture_double_tap_key).getSummary());
        assertEquals("Pull up", pref(R.string.pref_drawer_style_title_key).getSummary());
        assertEquals(settings.getString(R.string.settings_folder_clipped_circle_entry), pref(R.string.pref_folder_style_title_key).getSummary());
        assertEquals(settings.getString(R.string.icon_theme_icon_pack_nougat), pref(R.string.pref_theme_icon_pack_key).getSummary());
        // With no icon shape the layout style has nothing to apply to.
        assertFalse(pref(R.string.pref_theme_icon_layout_style_key).isEnabled());
    }

    @Test
    public void iconShapeDialogStoresTheChoiceAndFlagsAnIconReload() {
        click(R.string.pref_theme_icon_shape_key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 in the shape list is circle.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("circle", LauncherPrefs.getIconShape(settings));
        assertEquals(settings.getString(R.string.icon_theme_icon_shape_circle), pref(R.string.pref_theme_icon_shape_key).getSummary());
        assertTrue(pref(R.string.pref_theme_icon_layout_style_key).isEnabled());
        // A shape change sets all three flags: restart, icon cache reset and theme changed.
        assertTrue(LauncherPrefs.isRestartRequested(settings));
        assertTrue(LauncherPrefs.isIconCacheResetRequested(settings));
        assertTrue(LauncherPrefs.isIconThemeChanged(settings));

        click(R.string.pref_theme_icon_layout_style_key);
        // Position 2 in the layout style list is orbital.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("orbital", LauncherPrefs.getIconLayoutStyle(settings));
        assertEquals(settings.getString(R.string.icon_theme_icon_layout_style_orbital), pref(R.string.pref_theme_icon_layout_style_key).getSummary());

        click(R.string.pref_theme_icon_pack_key);
        // Position 0 in the pack list is none.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("none", LauncherPrefs.getIconPack(settings));
        assertEquals(settings.getString(R.string.icon_theme_icon_pack_default), pref(R.string.pref_theme_icon_pack_key).getSummary());
    }

    @Test
    public void restoreDefaultsClearsOnlyOnConfirmation() {
        LauncherPrefs.setDrawerStyle(settings, "button");
        click(R.string.pref_restore_default_key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling leaves the drawer style as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("button", LauncherPrefs.getDrawerStyle(settings));
        click(R.string.pref_restore_default_key);
        // Confirming restores the defaults and requests a restart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("pull_up", LauncherPrefs.getDrawerStyle(settings));
        assertTrue(LauncherPrefs.isRestartRequested(settings));
        // Themed icons stored before are dropped, so the apps' own icons come back.
        assertTrue(LauncherPrefs.isIconThemeChanged(settings));
    }

    @Test
    public void storeLinksFallBackToTheWebWhenNoStoreAppHandlesThem() {
        ShadowApplication shadowApp = shadowOf(app);
        // Without activity checks the started intent is recorded even though nothing resolves it,
        // so the first link sent is the market one.
        click(R.string.pref_buy_prime_key);
        Intent sent = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(settings.getString(R.string.market_link_prime), sent.getDataString());

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // Only https VIEW links with the default category resolve to the fake browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here starting an intent that nothing resolves throws, so the market link fails and
        // the web link that the browser handles is sent instead.
        shadowApp.checkActivities(true);
        click(R.string.pref_about_rate_key);
        sent = shadowApp.getNextStartedActivity();
        assertEquals(settings.getString(R.string.market_link_http), sent.getDataString());
        // Without the Google app its switches send the user to its store page.
        click(R.string.pref_desktop_allow_google_now_key);
        assertEquals(settings.getString(R.string.market_link_google_http), shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void entriesOpenTheirScreensAndFlagAReload() {
        ShadowApplication shadowApp = shadowOf(app);
        // Entries are paired by index with the screens they should open.
        int[] keys = {R.string.pref_drawer_style_title_key, R.string.pref_folder_style_title_key, R.string.pref_drawer_hide_apps_key};
        Class<?>[] screens = {DrawerStyleActivity.class, FolderStyleActivity.class, HideAppsActivity.class};
        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            assertEquals(screens[i].getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(LauncherPrefs.isRestartRequested(settings));
        // These screens need a restart but no icon reset.
        assertFalse(LauncherPrefs.isIconCacheResetRequested(settings));

        // Choosing launch_app opens the app picker, and its extras name the pref keys under which
        // the component and the app name are stored.
        assertTrue(change(R.string.pref_gesture_double_tap_key, "launch_app"));
        Intent select = shadowApp.getNextStartedActivity();
        assertEquals(SelectLauncherAppActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("gestureDoubleTapComponentName", select.getStringExtra("key"));
        assertEquals("gestureDoubleTapAppName", select.getStringExtra("appNameKey"));

        assertTrue(change(R.string.pref_desktop_transition_effect_key, "Stack"));
        assertTrue(LauncherPrefs.isDesktopTransitionEffectChanged(settings));
        assertEquals("Stack", pref(R.string.pref_desktop_transition_effect_key).getSummary());
        // The Google app is not installed, so its switch refuses the change.
        assertFalse(change(R.string.pref_desktop_search_bar_allow_google_now_key, true));
    }

    @Test
    public void dayAndIntervalChecksConsumeTheirStamp() {
        // Taken before the first check, so the backdated stamp can only be at or before now minus
        // a day.
        long now = System.currentTimeMillis();
        assertFalse(SettingsActivity.isDayElapsed(app));
        // The first call backdated the stamp by a day, so the next later call passes once.
        long stamp = LauncherPrefs.getStatsCycle(app, 0);
        // 86400000 ms is one day; the extra second allows for the time between taking now and the
        // call.
        assertTrue(stamp <= now - 86400000L + 1000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // One millisecond later the backdated day has passed, so the check succeeds and renews the
        // stamp, and an immediate repeat fails.
        assertTrue(SettingsActivity.isDayElapsed(app));
        assertFalse(SettingsActivity.isDayElapsed(app));

        // A stamp five seconds old against a one-second interval passes once; the check then
        // renews the stamp.
        LauncherPrefs.setSuggestionMarketCycle(app, System.currentTimeMillis() - 5000);
        assertTrue(SettingsActivity.isIntervalElapsed(app, 1000));
        assertFalse(SettingsActivity.isIntervalElapsed(app, 1000));
        // A stamp in the future is pulled back to now.
        LauncherPrefs.setSuggestionMarketCycle(app, System.currentTimeMillis() + 60000);
        assertFalse(SettingsActivity.isIntervalElapsed(app, 1000));
        assertTrue(LauncherPrefs.getSuggestionMarketCycle(app, 0) <= System.currentTimeMillis());
    }

    @Test
    public void homeChooserFallsBackToTheDummyHomeActivity() {
        ShadowApplication shadowApp = shadowOf(app);
        // With activity checks on, starting an intent that nothing resolves would throw, so the
        // chooser has to end on one that resolves.
        shadowApp.checkActivities(true);
        // No resolver and no app-details screen here: the dummy home activity is enabled for the
        // home intent and disabled again.
        assertTrue(SettingsActivity.openHomeChooser(app));
        Intent home = shadowApp.getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // After the chooser starts, FakeHomeActivity is disabled again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, FakeHomeActivity.class)));
        assertEquals(Settings.ACTION_HOME_SETTINGS, SettingsActivity.homeSettingsIntent().getAction());
    }

    @Test
    public void whatsNewDialogMarksItShownAndOpensTheSettings() {
        assertTrue(LauncherPrefs.isWhatsNewWarningEnabled(app));
        AlertDialog dialog = SettingsActivity.buildWhatsNewDialog(settings, null).show();
        // The positive button marks the dialog shown and starts the settings through a custom
        // action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(LauncherPrefs.isWhatsNewWarningEnabled(app));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_OREO_SETTINGS", open.getAction());
        // The custom action resolves to SettingsActivity.
        assertEquals(SettingsActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }
}
