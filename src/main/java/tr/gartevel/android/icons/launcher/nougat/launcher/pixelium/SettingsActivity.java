/*
 * Implements the launcher's settings screen on top of PreferenceActivity, plus static helpers that
 * other launcher code calls for default-home checks, home-chooser launching, timed cycles and the
 * what's-new dialog. onCreate inflates the preference XML, looks up each Preference by its key
 * string, registers this activity as click and change listener, and builds the icon pack, shape
 * and layout style option lists. onResume re-reads LauncherPrefs so summaries, icons and enabled
 * states match values changed in sub-screens. onPreferenceChange and onPreferenceClick dispatch by
 * comparing against the stored Preference fields, mostly calling setPendingReload, opening a
 * sub-activity, or showing a single-choice dialog whose pick is written to LauncherPrefs before
 * updateThemePreferences refreshes the theme rows. onCreate must run before any callback, because
 * every handler reads the fields it fills.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.DrawerLayoutStyleActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.DrawerStyleActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.FakeHomeActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.HideAppsActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.SelectLauncherAppActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.IconThemeOptions;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.folder.FolderStyleActivity;

/**
 * Receives both click and change callbacks for the preference rows, so each handler sorts out
 * which row fired by comparing with the fields below.
 */
public class SettingsActivity extends android.preference.PreferenceActivity implements
        android.preference.Preference.OnPreferenceChangeListener,
        android.preference.Preference.OnPreferenceClickListener {

    /**
     * Returns the default HOME activity only when it, its component state and its enclosing
     * application are all enabled; a missing piece or any exception yields null.
     * openHomeAppSettings uses the result to pick the package whose details page to open.
     */
    private static ResolveInfo findEnabledHomeActivity(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // MATCH_DEFAULT_ONLY restricts resolution to activities carrying the DEFAULT category,
            // which is how HOME intents are resolved.
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveActivity != null && resolveActivity.activityInfo != null) {
                if (resolveActivity.activityInfo.packageName != null) {
                    // The enabled field is the activity's own manifest flag, while
                    // ComponentInfo.isEnabled() also requires the enclosing application to be
                    // enabled, so both must pass.
                    if (resolveActivity.activityInfo.enabled && resolveActivity.activityInfo.isEnabled()) {
                        if (resolveActivity.activityInfo.applicationInfo != null && resolveActivity.activityInfo.applicationInfo.enabled) {
                            return resolveActivity;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a dialog that announces the new settings and returns the builder for the caller to
     * show. Each of the three exits calls LauncherPrefs.dismissWhatsNewWarning first, so the
     * warning is cleared however the dialog ends. launcher may be null; the close button then
     * restarts the Launcher activity instead of recreating an instance.
     */
    public static AlertDialog.Builder buildWhatsNewDialog(final Context context, final Launcher launcher) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With setCancelable(false), back presses and outside touches do not close the dialog, so
        // the cancel listener below only runs on a programmatic cancel.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface di) {
                LauncherPrefs.dismissWhatsNewWarning(context);
            }
        });
        builder.setTitle(context.getString(R.string.settings_warning_title_for_whats_new)).setMessage(context.getString(R.string.settings_warning_description_for_whats_new)).setPositiveButton(context.getString(R.string.settings_title_short), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                LauncherPrefs.dismissWhatsNewWarning(context);
                // The action is a custom string and setPackage limits delivery to this app's own
                // package, so only an activity of this app declaring that action can receive it.
                Intent intent = new Intent("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_OREO_SETTINGS").setPackage(context.getPackageName());
                intent.addCategory("android.intent.category.DEFAULT");
                context.startActivity(intent);
            }
        }).setNegativeButton(context.getString(R.string.btn_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        LauncherPrefs.dismissWhatsNewWarning(context);
                        try {
                            // A null launcher is sent to the catch block on purpose, so the same
                            // restart path handles both a missing launcher and any failure below.
                            if (launcher == null) {
                                throw new Exception();
                            }
                            // When a restart was requested, the shared app state is reset so it is
                            // rebuilt from scratch; otherwise the existing instance gets the flag
                            // value, which is false on this branch.
                            if (LauncherPrefs.isRestartRequested(context)) {
                                LauncherAppState.reset();
                            } else {
                                LauncherAppState.getInstance().setRestartRequired(LauncherPrefs.isRestartRequested(context));
                            }
                            // Recreating the launcher runs its lifecycle again, which makes it
                            // pick up the settings just changed.
                            launcher.recreate();
                            return;
                        } catch (Exception e) {
                            // The fallback discards the shared state and starts Launcher in a
                            // fresh task: NEW_TASK is needed for a non-activity context,
                            // CLEAR_TASK with NEW_TASK drops the old task's activities, and
                            // EXCLUDE_FROM_RECENTS keeps the restart out of the recents list.
                            LauncherAppState.reset();

                            Intent i = new Intent(context, Launcher.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            context.startActivity(i);
                        }
                    }
                }).create();
        return builder;
    }


    /**
     * Tries to show the system home-app chooser. Returns false only when the resolver activity is
     * missing and the details page of the current home app was opened instead; every other outcome
     * returns true. Example: resolver missing and findEnabledHomeActivity returns null, so
     * openHomeAppSettings returns false, launchHomeWithFakeActivity runs, and the method returns
     * true.
     */
    public static boolean openHomeChooser(Context context) {
        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The component is set explicitly to the platform resolver activity in the "android"
            // package; where that activity is absent, startActivity throws
            // ActivityNotFoundException and the first catch handles it.
            intent.setClassName("android", "com.android.internal.app.ResolverActivity");
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            if (openHomeAppSettings(context)) {
                return false;
            } else {
                launchHomeWithFakeActivity(context);
                return true;
            }
        } catch (Exception ex) {
            // Any other exception logs its stack trace and goes straight to the fake-home route,
            // then reaches the final return true.
            ex.printStackTrace();
            launchHomeWithFakeActivity(context);
        }
        return true;
    }

    /**
     * Enables FakeHomeActivity, fires a HOME intent, then disables the component again.
     * DONT_KILL_APP keeps this process alive across both component-state changes. The disable call
     * sits after the try-catch, so it runs even when starting the intent throws; it is not itself
     * guarded, so its own exception goes up to the caller.
     */
    private static void launchHomeWithFakeActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, FakeHomeActivity.class);
        try {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Opens the system app-details screen of the package that currently owns HOME. Returns true
     * once the screen is started, and false when no enabled home activity is found or any step
     * throws.
     */
    private static boolean openHomeAppSettings(Context context) {
        try {
            ResolveInfo resolveActivity = findEnabledHomeActivity(context);
            if(resolveActivity != null){
                if (resolveActivity.activityInfo != null) {
                    if (resolveActivity.activityInfo.applicationInfo != null) {
                        if (resolveActivity.activityInfo.applicationInfo.enabled) {
                            // The ComponentName round trip yields the same package name as
                            // activityInfo.packageName; only the package part is used.
                            String packageName = new ComponentName(resolveActivity.activityInfo.packageName, resolveActivity.activityInfo.name).getPackageName();
                            // Uri.fromParts("package", name, null) produces a "package:<name>"
                            // URI, the form ACTION_APPLICATION_DETAILS_SETTINGS reads to pick the
                            // app.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
                            // NEW_TASK lets a non-activity context start the screen, and
                            // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Scans every installed application for an exact package-name match, so its cost grows with
     * the number of installed apps; any exception during the query counts as not installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo appInfo : packages) {
                if (appInfo.packageName.equals(packageName)) return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Daily gate over the stats-cycle timestamp in LauncherPrefs: returns true only when more than
     * DateUtils.DAY_IN_MILLIS (86,400,000 ms) has passed since the stored time, and then stores
     * now so the next true needs another full day. Example: stored T, called at T + 86,400,001,
     * elapsed exceeds a day, T + 86,400,001 is stored and true is returned; called again one
     * second later, elapsed is 1,000 and false is returned.
     */
    public static boolean isDayElapsed(Context context) {
        long now = System.currentTimeMillis();
        // The current time is passed as the second argument of getStatsCycle; when the returned
        // value equals now, the branch below handles it.
        long last = LauncherPrefs.getStatsCycle(context, now);
        long elapsed = now - last;
        if (elapsed > DateUtils.DAY_IN_MILLIS) {
            LauncherPrefs.setStatsCycle(context, now);
            return true;
        } else if (elapsed <= 0) {
            if (now == last)
                LauncherPrefs.setStatsCycle(context, now - DateUtils.DAY_IN_MILLIS);
            else
                LauncherPrefs.setStatsCycle(context, now);
        }
        return false;
    }

    /**
     * Same gate as isDayElapsed over the suggestion-market timestamp, with a caller-chosen
     * interval in milliseconds. Example with interval 3,600,000: stored T, called at T +
     * 3,600,001, the gap exceeds the interval, now is stored and true is returned. A zero gap
     * stores now minus interval, so the next call with any positive gap returns true.
     */
    public static boolean isIntervalElapsed(Context context, long interval) {
        long now = System.currentTimeMillis();
        long last = LauncherPrefs.getSuggestionMarketCycle(context, now);
        long elapsed = now - last;
        if (elapsed > interval) {
            LauncherPrefs.setSuggestionMarketCycle(context, now);
            return true;
        } else if (elapsed <= 0) {
            if (now == last)
                LauncherPrefs.setSuggestionMarketCycle(context, now - interval);
            else
                LauncherPrefs.setSuggestionMarketCycle(context, now);
        }
        return false;
    }


    /**
     * True only when the HOME intent resolves to the package compared below, matched
     * case-insensitively. Any other package, a null resolution or an exception gives false.
     */
    public static boolean isLauncherDefaultHome(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveActivity != null && resolveActivity.activityInfo != null) {
                if (resolveActivity.activityInfo.packageName != null) {
                    if (resolveActivity.activityInfo.packageName.compareToIgnoreCase("tr.gartevel.android.o.launcher.nougat.launcher.pixelium") == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks the single package with isPackageInstalled; onResume and onPreferenceChange use the
     * result to switch the Google-related rows between toggling and opening the store.
     */
    public static boolean isGoogleAppInstalled(Context context) {
        if (isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only raises flags and never clears them. The restart flag is set on every call, while the
     * icon-cache reset flag is set only when refreshIcons is true, so callers that change how
     * icons look pass true.
     */
    public static void setPendingReload(Context context, boolean refreshIcons) {
        LauncherPrefs.setRestartRequested(context, true);
        if (refreshIcons) {
            LauncherPrefs.setIconCacheResetRequested(context, true);
        }
    }

    /**
     * NEW_TASK lets a caller holding only an application or service context start the returned
     * intent.
     */
    public static Intent homeSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Preference handles filled in onCreate from the keys in R.xml.launcher_preferences. Both
     * listener methods find the firing row by equals against these fields, so a field is only
     * matched after onCreate has assigned it.
     */
    Preference buyPrimePref, generalPref, desktopPref, drawerPref, folderPref, shortcutsPref, gesturePref, themePref, aboutPref, allowRotationPref, systemBarStylePref, okGoogleDetectionPref, okGoogleSettingsPref, customIconSizePref, desktopAllowGoogleNowPref, desktopSearchBarStylePref, desktopSearchBarAllowGoogleNowPref, desktopSearchBarColorPref, desktopSearchPref, desktopWallpaperScrollingPref, desktopTransitionEffectPref, desktopResizeWidgetPref, drawerStylePref, drawerLayoutStylePref, drawerTransitionEffectPref, drawerHideAppsPref, folderStylePref, shortcutsNativePref, shortcutsLocalPref, shortcutsLocalColorPref, gestureSwipeDownPref, gestureDoubleTapPref, themeIconPackPref, themeIconShapePref, themeIconLayoutStylePref, themeIconNormalizationPref, themeIconUseRoundPref, themeIconUseRoundOverridePref, aboutVersionPref, aboutRatePref, restoreDefaultPref, setAsDefaultPref;
    /**
     * Raw lists of IconThemeOptions.IconOption in dialog order. A dialog position indexes straight
     * into these lists, so their order must match the converted item lists shown in the dialogs.
     */
    List iconPackOptions, shapeOptions, layoutStyleOptions;
    /**
     * Kept so the selection can be forced back to the first row from the selection listener and
     * from onPreferenceClick.
     */
    private ListView listView;
    PackageManager packageManager;
    /**
     * Points at this activity once onCreate runs and serves as the Context inside anonymous
     * listeners and the finder methods.
     */
    PreferenceActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are added before setContentView; PreferenceActivity binds them to the
        // ListView with id android.R.id.list, which the custom layout must contain.
        addPreferencesFromResource(R.xml.launcher_preferences);
        setContentView(R.layout.activity_launcher_settings);
        listView = (ListView) findViewById(android.R.id.list);
        try {
            // Whenever a row other than the first becomes selected, as with keyboard or D-pad
            // focus, the selection jumps back to row 0; failures during that reset are ignored.
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                    if (position != 0) {
                        try {
                            listView.setSelection(0);
                        } catch (Exception ex) {

                        }
                    }
                }

                public final void onNothingSelected(AdapterView adapterView) {

                }
            });
            listView.setSelection(0);
        } catch (Exception ex) {

        }
        activity = this;
        // findPreference returns null for a key missing from the XML, and the listener
        // registrations below would then throw, so the XML keys and these string resources must
        // stay in step.
        buyPrimePref = findPreference(getString(R.string.pref_buy_prime_key));
        generalPref = findPreference(getString(R.string.pref_title_general_key));
        desktopPref = findPreference(getString(R.string.pref_title_desktop_key));
        drawerPref = findPreference(getString(R.string.pref_title_drawer_key));
        folderPref = findPreference(getString(R.string.pref_title_folder_key));
        shortcutsPref = findPreference(getString(R.string.pref_title_shortcuts_key));
        gesturePref = findPreference(getString(R.string.pref_title_gesture_key));
        themePref = findPreference(getString(R.string.pref_title_theme_key));
        aboutPref = findPreference(getString(R.string.pref_title_about_key));
        allowRotationPref = findPreference(getString(R.string.pref_general_allow_rotation_key));
        systemBarStylePref = findPreference(getString(R.string.pref_general_system_bar_style_key));
        okGoogleDetectionPref = findPreference(getString(R.string.pref_general_ok_google_detection_key));
        okGoogleSettingsPref = findPreference(getString(R.string.pref_general_ok_google_detection_settings_key));
        customIconSizePref = findPreference(getString(R.string.pref_general_custom_icon_size_key));
        desktopAllowGoogleNowPref = findPreference(getString(R.string.pref_desktop_allow_google_now_key));
        desktopSearchBarStylePref = findPreference(getString(R.string.pref_desktop_search_bar_style_key));
        desktopSearchBarAllowGoogleNowPref = findPreference(getString(R.string.pref_desktop_search_bar_allow_google_now_key));
        desktopSearchBarColorPref = findPreference(getString(R.string.pref_desktop_search_bar_dynamic_color_key));
        desktopResizeWidgetPref = findPreference(getString(R.string.pref_desktop_resize_widget_key));
        desktopTransitionEffectPref = findPreference(getString(R.string.pref_desktop_transition_effect_key));
        desktopWallpaperScrollingPref = findPreference(getString(R.string.pref_desktop_wallpaper_scolling_key));
        drawerStylePref = findPreference(getString(R.string.pref_drawer_style_title_key));
        drawerLayoutStylePref = findPreference(getString(R.string.pref_drawer_layout_style_key));
        drawerTransitionEffectPref = findPreference(getString(R.string.pref_drawer_transition_effect_key));
        drawerHideAppsPref = findPreference(getString(R.string.pref_drawer_hide_apps_key));
        folderStylePref = findPreference(getString(R.string.pref_folder_style_title_key));
        shortcutsNativePref = findPreference(getString(R.string.pref_shortcuts_show_native_shortcuts_key));
        shortcutsLocalPref = findPreference(getString(R.string.pref_shortcuts_show_local_shortcuts_key));
        shortcutsLocalColorPref = findPreference(getString(R.string.pref_shortcuts_show_local_shortcuts_color_key));
        gestureSwipeDownPref = findPreference(getString(R.string.pref_gesture_swipe_down_key));
        gestureDoubleTapPref = findPreference(getString(R.string.pref_gesture_double_tap_key));
        themeIconPackPref = findPreference(getString(R.string.pref_theme_icon_pack_key));
        themeIconShapePref = findPreference(getString(R.string.pref_theme_icon_shape_key));
        themeIconLayoutStylePref = findPreference(getString(R.string.pref_theme_icon_layout_style_key));
        themeIconNormalizationPref = findPreference(getString(R.string.pref_theme_icon_normalization_key));
        themeIconUseRoundPref = findPreference(getString(R.string.pref_theme_icon_use_round_icon_key));
        themeIconUseRoundOverridePref = findPreference(getString(R.string.pref_theme_icon_use_round_icon_override_key));
        aboutVersionPref = findPreference(getString(R.string.pref_about_version_key));
        aboutRatePref = findPreference(getString(R.string.pref_about_rate_key));
        setAsDefaultPref = findPreference(getString(R.string.pref_set_as_default_key));
        restoreDefaultPref = findPreference(getString(R.string.pref_restore_default_key));
        // Rows that open a screen or dialog get the click listener; rows whose new value needs a
        // reload or a new summary get the change listener; several rows get both.
        buyPrimePref.setOnPreferenceClickListener(this);
        generalPref.setOnPreferenceClickListener(this);
        desktopPref.setOnPreferenceClickListener(this);
        drawerPref.setOnPreferenceClickListener(this);
        gesturePref.setOnPreferenceClickListener(this);
        aboutPref.setOnPreferenceClickListener(this);
        allowRotationPref.setOnPreferenceChangeListener(this);
        systemBarStylePref.setOnPreferenceChangeListener(this);
        okGoogleDetectionPref.setOnPreferenceChangeListener(this);
        okGoogleSettingsPref.setOnPreferenceClickListener(this);
        customIconSizePref.setOnPreferenceChangeListener(this);
        desktopAllowGoogleNowPref.setOnPreferenceChangeListener(this);
        desktopSearchBarStylePref.setOnPreferenceChangeListener(this);
        desktopSearchBarAllowGoogleNowPref.setOnPreferenceChangeListener(this);
        desktopSearchBarColorPref.setOnPreferenceChangeListener(this);
        desktopTransitionEffectPref.setOnPreferenceChangeListener(this);
        desktopWallpaperScrollingPref.setOnPreferenceChangeListener(this);
        desktopResizeWidgetPref.setOnPreferenceChangeListener(this);
        drawerStylePref.setOnPreferenceClickListener(this);
        drawerStylePref.setOnPreferenceChangeListener(this);
        drawerLayoutStylePref.setOnPreferenceClickListener(this);
        drawerLayoutStylePref.setOnPreferenceChangeListener(this);
        drawerTransitionEffectPref.setOnPreferenceChangeListener(this);
        drawerHideAppsPref.setOnPreferenceClickListener(this);
        drawerHideAppsPref.setOnPreferenceChangeListener(this);
        folderStylePref.setOnPreferenceClickListener(this);
        folderStylePref.setOnPreferenceChangeListener(this);
        shortcutsNativePref.setOnPreferenceChangeListener(this);
        shortcutsLocalPref.setOnPreferenceChangeListener(this);
        shortcutsLocalColorPref.setOnPreferenceChangeListener(this);
        gestureSwipeDownPref.setOnPreferenceClickListener(this);
        gestureSwipeDownPref.setOnPreferenceChangeListener(this);
        gestureDoubleTapPref.setOnPreferenceClickListener(this);
        gestureDoubleTapPref.setOnPreferenceChangeListener(this);
        themeIconPackPref.setOnPreferenceClickListener(this);
        themeIconPackPref.setOnPreferenceChangeListener(this);
        themeIconShapePref.setOnPreferenceClickListener(this);
        themeIconShapePref.setOnPreferenceChangeListener(this);
        themeIconLayoutStylePref.setOnPreferenceClickListener(this);
        themeIconLayoutStylePref.setOnPreferenceChangeListener(this);
        themeIconNormalizationPref.setOnPreferenceClickListener(this);
        themeIconNormalizationPref.setOnPreferenceChangeListener(this);
        themeIconUseRoundPref.setOnPreferenceClickListener(this);
        themeIconUseRoundPref.setOnPreferenceChangeListener(this);
        themeIconUseRoundOverridePref.setOnPreferenceClickListener(this);
        themeIconUseRoundOverridePref.setOnPreferenceChangeListener(this);
        // The version title is computed once here; an empty string from getVersionSummary leaves
        // the title blank.
        aboutVersionPref.setTitle(getVersionSummary());
        aboutVersionPref.setSummary(getString(R.string.pref_about_version_summary));
        aboutRatePref.setOnPreferenceClickListener(this);
        restoreDefaultPref.setOnPreferenceClickListener(this);
        iconPackOptions = new ArrayList();
        shapeOptions = new ArrayList();
        layoutStyleOptions = new ArrayList();
        LauncherAppState.getInstance();
        // Icon pack entries come from IconThemeOptions.getIconPacks; the pack dialog maps its
        // fixed positions 0 to 2 to built-in keys and reads package names from this list for
        // higher positions.
        iconPackOptions = IconThemeOptions.getIconPacks(activity);
        Context context = activity;
        LauncherAppState.getInstance();
        // built-in shapes: default, circle, square
        List<IconThemeOptions.IconOption> shapes = new ArrayList<IconThemeOptions.IconOption>();
        // The shape list has fixed positions: 0 is the default entry with null appInfo and null
        // icon, 1 is circle and 2 is square. findIconShapeIndex and the shape dialog rely on these
        // positions.
        shapes.add(new IconThemeOptions.IconOption(null, 0, null, context.getString(R.string.icon_theme_icon_shape_default)));
        // Context.getDrawable exists from API 21 (Lollipop); older devices load the drawable
        // through Resources.getDrawable instead.
        shapes.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new IconThemeOptions.IconOption(context.getApplicationInfo(), 1, context.getDrawable(R.mipmap.ic_circle), context.getString(R.string.icon_theme_icon_shape_circle))
                : new IconThemeOptions.IconOption(context.getApplicationInfo(), 1, context.getResources().getDrawable(R.mipmap.ic_circle), context.getString(R.string.icon_theme_icon_shape_circle)));
        shapes.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new IconThemeOptions.IconOption(context.getApplicationInfo(), 2, context.getDrawable(R.mipmap.ic_square), context.getString(R.string.icon_theme_icon_shape_square))
                : new IconThemeOptions.IconOption(context.getApplicationInfo(), 2, context.getResources().getDrawable(R.mipmap.ic_square), context.getString(R.string.icon_theme_icon_shape_square)));
        shapeOptions = shapes;
        LauncherAppState.getInstance();
        // Layout styles are loaded here and reloaded on every updateThemePreferences call.
        layoutStyleOptions = IconThemeOptions.getLayoutStyles(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume re-reads the stored drawer style on every return, so a choice made in
        // DrawerStyleActivity shows up at once; any value other than pull-up is shown as the
        // button style.
        if (LauncherPrefs.getDrawerStyle(this).compareTo(getString(R.string.settings_drawer_style_pull_up_value)) == 0) {
            this.drawerStylePref.setIcon(R.drawable.drawer_style_pull_up);
            drawerStylePref.setSummary(getString(R.string.settings_drawer_style_pull_up_entry));
        } else {
            this.drawerStylePref.setIcon(R.drawable.drawer_style_button);
            drawerStylePref.setSummary(getString(R.string.settings_drawer_style_button_entry));
        }
        // Any drawer layout value other than horizontal paging is shown as vertical fast
        // scrolling.
        if (LauncherPrefs.getDrawerLayoutStyle(this).compareTo(getString(R.string.settings_drawer_layout_style_horizontal_paging_value)) == 0) {
            this.drawerLayoutStylePref.setIcon(R.drawable.drawer_layout_style_kitkat_horizontal);
            drawerLayoutStylePref.setSummary(getString(R.string.settings_drawer_layout_style_horizontal_paging_entry));
        } else {
            this.drawerLayoutStylePref.setIcon(R.drawable.drawer_layout_style_vertical_scrolling);
            drawerLayoutStylePref.setSummary(getString(R.string.settings_drawer_layout_style_vertical_fast_scrolling_entry));
        }
        // Folder style has three outcomes: cross stack, linear stack, and every other value shown
        // as clipped circle.
        if (LauncherPrefs.getFolderStyle(this).compareTo(getString(R.string.settings_folder_cross_stack_value)) == 0) {
            folderStylePref.setIcon(R.drawable.folder_style_kitkat);
            folderStylePref.setSummary(getString(R.string.settings_folder_cross_stack_entry));
        } else if (LauncherPrefs.getFolderStyle(this).compareTo(getString(R.string.settings_folder_linear_stack_value)) == 0) {
            folderStylePref.setIcon(R.drawable.folder_style_material);
            folderStylePref.setSummary(getString(R.string.settings_folder_linear_stack_entry));
        } else {
            folderStylePref.setIcon(R.drawable.folder_style_nougat);
            folderStylePref.setSummary(getString(R.string.settings_folder_clipped_circle_entry));
        }
        // Both flags false: only refresh the theme rows, without marking the theme changed or
        // requesting a reload.
        updateThemePreferences(
                false,
                false);

        // With the Google app installed, the click listeners are removed so a tap just toggles the
        // switch; without it, the rows keep this activity as click listener and a tap opens the
        // store listing through openGoogleMarket.
        if (isGoogleAppInstalled(getApplicationContext())) {
            this.desktopAllowGoogleNowPref.setSummary(getString(R.string.pref_desktop_allow_google_now_summary));
            this.desktopSearchBarAllowGoogleNowPref.setSummary(getString(R.string.pref_desktop_search_bar_allow_google_now_summary));
            this.desktopAllowGoogleNowPref.setOnPreferenceClickListener(null);
            this.desktopSearchBarAllowGoogleNowPref.setOnPreferenceClickListener(null);
        } else {
            this.desktopAllowGoogleNowPref.setSummary(getString(R.string.pref_desktop_allow_google_now_summary_app_is_not_installed));
            this.desktopSearchBarAllowGoogleNowPref.setSummary(getString(R.string.pref_desktop_search_bar_allow_google_now_summary_app_is_not_installed));
            this.desktopAllowGoogleNowPref.setOnPreferenceClickListener(this);
            this.desktopSearchBarAllowGoogleNowPref.setOnPreferenceClickListener(this);
        }
        this.customIconSizePref.setEnabled(true);
        this.drawerHideAppsPref.setEnabled(true);
        // The drawer transition effect is only enabled when the drawer layout is horizontal
        // paging.
        if (LauncherPrefs.getDrawerLayoutStyle(this).compareTo(getString(R.string.settings_drawer_layout_style_horizontal_paging_value)) == 0)
            this.drawerTransitionEffectPref.setEnabled(true);
        else
            this.drawerTransitionEffectPref.setEnabled(false);

        // The local shortcut color row is usable only while local shortcuts are on;
        // onPreferenceChange keeps the same rule when the switch flips.
        if (LauncherPrefs.isLocalShortcutsEnabled(this)) {
            this.shortcutsLocalColorPref.setEnabled(true);
        } else
            this.shortcutsLocalColorPref.setEnabled(false);


        // These casts require the rows to be ListPreference in the XML; any other type throws
        // ClassCastException here.
        ListPreference systemBarStyle = (ListPreference) systemBarStylePref;
        ListPreference desktopSearchBarStyle = (ListPreference) desktopSearchBarStylePref;
        ListPreference desktopTransitionEffect = (ListPreference) desktopTransitionEffectPref;
        ListPreference drawerTransitionEffect = (ListPreference) drawerTransitionEffectPref;
        ListPreference gestureSwipeDown = (ListPreference) gestureSwipeDownPref;
        ListPreference gestureDoubleTap = (ListPreference) gestureDoubleTapPref;

        // The prime row always gets the purchased title and summary.
        buyPrimePref.setTitle(getString(R.string.pref_buy_prime_purchased));
        buyPrimePref.setSummary(getString(R.string.pref_buy_prime_summary_purchased));

        // System bar styling is enabled on API 21 and above only; older devices see the row
        // disabled with a fixed text summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemBarStylePref.setEnabled(true);
            systemBarStylePref.setSummary(systemBarStyle.getEntry());
        } else {
            systemBarStylePref.setEnabled(false);
            systemBarStylePref.setSummary("Android 5.0+");
        }
        desktopSearchBarStylePref.setSummary(desktopSearchBarStyle.getEntry());
        desktopTransitionEffectPref.setSummary(desktopTransitionEffect.getEntry());
        drawerTransitionEffectPref.setSummary(drawerTransitionEffect.getEntry());

        // For the "launch_app" value the summary shows the app name stored by
        // SelectLauncherAppActivity instead of the list entry label.
        if (gestureSwipeDown.getValue().equals("launch_app"))
            gestureSwipeDownPref.setSummary("Launch App : " + LauncherPrefs.getSwipeDownAppName(activity));
        else
            gestureSwipeDownPref.setSummary(gestureSwipeDown.getEntry());
        if (gestureDoubleTap.getValue().equals("launch_app"))
            gestureDoubleTapPref.setSummary("Launch App : " + LauncherPrefs.getDoubleTapAppName(activity));
        else
            gestureDoubleTapPref.setSummary(gestureDoubleTap.getEntry());
        // The package manager is cached on every resume; nothing in the handlers here reads it.
        packageManager = activity.getPackageManager();
    }

    /**
     * Refreshes the icon pack, shape, layout style, normalization and round-icon override rows
     * from LauncherPrefs. With update true it first marks the icon theme changed and requests a
     * reload with an icon cache reset. isRoundUpdate is true only from the use-round change
     * listener, and it reverses how the stored round-icon flag is read.
     */
    private void updateThemePreferences(boolean update, boolean isRoundUpdate) {
        if (update) {
            LauncherPrefs.markIconThemeChanged(activity);
            setPendingReload(activity, true);
        }
        LauncherAppState.getInstance();
        layoutStyleOptions = IconThemeOptions.getLayoutStyles(activity);
        // Any pack other than "nougat", including packs picked from the list, shows the platform
        // default app icon and the default-pack summary.
        if (LauncherPrefs.getIconPack(this).compareToIgnoreCase("nougat") == 0) {
            this.themeIconPackPref.setIcon(R.mipmap.ic_launcher_home_nougat);
            themeIconPackPref.setSummary(getString(R.string.icon_theme_icon_pack_nougat));
        } else {
            try {
                themeIconPackPref.setIcon(android.R.mipmap.sym_def_app_icon);
            } catch (Exception e) {
                // If setting the platform icon throws, a transparent icon is used instead.
                themeIconPackPref.setIcon(R.mipmap.ic_transparent);
            }
            themeIconPackPref.setSummary(getString(R.string.icon_theme_icon_pack_default));
        }
        // Circle shape enables the layout and normalization rows and shows circle previews; a
        // stored layout style matching none of the three names leaves that row's icon and summary
        // as they were.
        if (LauncherPrefs.getIconShape(this).compareToIgnoreCase("circle") == 0) {
            this.themeIconShapePref.setIcon(R.mipmap.ic_circle);
            themeIconShapePref.setSummary(getString(R.string.icon_theme_icon_shape_circle));
            if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("clipped") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_circle_clipped);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_clipped));
            } else if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("masked") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_circle_masked);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_masked));
            } else if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("orbital") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_circle_orbital);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_orbital));
            }
            themeIconLayoutStylePref.setEnabled(true);
            themeIconNormalizationPref.setEnabled(true);
            themeIconNormalizationPref.setSummary(getString(R.string.pref_theme_icon_normalization_summary));
            // During the use-round change listener the stored flag may still hold the old value,
            // so it is read negated here; both paths then enable the override under the same
            // effective round setting.
            if (isRoundUpdate) {
                if (!LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(true);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_round_icon));
                }
            } else {
                if (LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(true);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_round_icon));
                }
            }
        } else if (LauncherPrefs.getIconShape(this).compareToIgnoreCase("square") == 0) {
            this.themeIconShapePref.setIcon(R.mipmap.ic_square);
            themeIconShapePref.setSummary(getString(R.string.icon_theme_icon_shape_square));
            if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("clipped") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_square_clipped);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_clipped));
            } else if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("masked") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_square_masked);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_masked));
            } else if (LauncherPrefs.getIconLayoutStyle(this).compareToIgnoreCase("orbital") == 0) {
                themeIconLayoutStylePref.setIcon(R.drawable.shape_layout_style_square_orbital);
                themeIconLayoutStylePref.setSummary(getString(R.string.icon_theme_icon_layout_style_orbital));
            }
            themeIconLayoutStylePref.setEnabled(true);
            themeIconNormalizationPref.setEnabled(true);
            themeIconNormalizationPref.setSummary(getString(R.string.pref_theme_icon_normalization_summary));
            if (isRoundUpdate) {
                if (!LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_icon_shape));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_all));
                }
            } else {
                if (LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_icon_shape));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_all));
                }
            }
        } else {
            // The default shape disables the layout, normalization and override rows and blanks
            // the shape and layout icons with a transparent drawable.
            this.themeIconShapePref.setIcon(R.mipmap.ic_transparent);
            themeIconShapePref.setSummary(getString(R.string.icon_theme_icon_shape_default));
            this.themeIconLayoutStylePref.setIcon(R.mipmap.ic_transparent);
            themeIconLayoutStylePref.setEnabled(false);
            themeIconLayoutStylePref.setSummary(getString(R.string.pref_theme_icon_layout_style_summary_disabled));
            themeIconNormalizationPref.setEnabled(false);
            themeIconNormalizationPref.setSummary(getString(R.string.pref_theme_icon_normalization_summary_disabled));
            if (isRoundUpdate) {
                if (!LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_icon_shape));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_all));
                }
            } else {
                if (LauncherPrefs.isUseRoundIconEnabled(activity)) {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_icon_shape));
                } else {
                    themeIconUseRoundOverridePref.setEnabled(false);
                    themeIconUseRoundOverridePref.setSummary(getString(R.string.pref_theme_icon_use_round_icon_override_summary_disabled_for_all));
                }
            }
        }
    }

    public void onPause() {
        super.onPause();
    }


    /**
     * Returning true lets the Preference store the new value; false keeps the old value. Unlisted
     * rows return false, and the two Google rows fall through to the end when the Google app is
     * missing, which requests a reload and still rejects the change.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.equals(this.allowRotationPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.okGoogleDetectionPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.customIconSizePref)) {
            // A custom icon size changes how icons are drawn, so the theme is marked changed and
            // the reload also resets the icon cache.
            LauncherPrefs.markIconThemeChanged(activity);
            setPendingReload(activity, true);
            return true;
        } else if (preference.equals(this.desktopAllowGoogleNowPref)) {
            // The new value is accepted only while the Google app is installed; otherwise control
            // falls through to the end of the method.
            if (isGoogleAppInstalled(this)) {
                setPendingReload(activity, false);
                return true;
            }
        } else if (preference.equals(this.desktopSearchPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.desktopSearchBarAllowGoogleNowPref)) {
            if (isGoogleAppInstalled(this)) {
                setPendingReload(activity, false);
                return true;
            }
        } else if (preference.equals(this.desktopSearchBarColorPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.desktopWallpaperScrollingPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.desktopResizeWidgetPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.systemBarStylePref)) {
            setPendingReload(activity, false);
            // The summary is taken from the entries array at the new value's index because the
            // ListPreference still holds the old value while this listener runs, so getEntry()
            // would give the old label. Example: a new value at position 2 shows entries[2].
            ListPreference systemBarStyle = (ListPreference) preference;
            int index = systemBarStyle.findIndexOfValue((String) newValue);
            systemBarStylePref.setSummary(getResources().getStringArray(R.array.pref_general_system_bar_style_entries)[index]);
            return true;
        } else if (preference.equals(this.desktopTransitionEffectPref)) {
            setPendingReload(activity, false);
            // The desktop transition effect also flags the effect change itself, besides the
            // reload.
            LauncherPrefs.markTransitionEffectChanged(activity, true);
            ListPreference desktopTransEffect = (ListPreference) preference;
            int index = desktopTransEffect.findIndexOfValue((String) newValue);
            desktopTransitionEffectPref.setSummary(getResources().getStringArray(R.array.pref_desktop_transition_effect_entries)[index]);
            return true;
        } else if (preference.equals(this.desktopSearchBarStylePref)) {
            setPendingReload(activity, false);
            ListPreference desktopSearchBarStyle = (ListPreference) preference;
            int index = desktopSearchBarStyle.findIndexOfValue((String) newValue);
            desktopSearchBarStylePref.setSummary(getResources().getStringArray(R.array.pref_desktop_search_bar_style_entries)[index]);
            return true;
        } else if (preference.equals(this.drawerTransitionEffectPref)) {
            setPendingReload(activity, false);
            ListPreference drawerTransEffect = (ListPreference) preference;
            int index = drawerTransEffect.findIndexOfValue((String) newValue);
            drawerTransitionEffectPref.setSummary(getResources().getStringArray(R.array.pref_drawer_transition_effect_entries)[index]);
            return true;
        } else if (preference.equals(this.gestureSwipeDownPref)) {
            // Choosing "launch_app" opens the app picker, passing the preference keys under which
            // it should store the component and the app name; the summary is refreshed in onResume
            // on return. Other values take their label from pref_gesture_entries, an array shared
            // by both gestures. Gesture changes request no reload.
            if (newValue.equals("launch_app")) {
                Intent select = new Intent(this, SelectLauncherAppActivity.class);
                select.putExtra("key", "gestureSwipeDownComponentName");
                select.putExtra("appNameKey", "gestureSwipeDownAppName");
                startActivity(select);
            } else {
                ListPreference swipeDownPref = (ListPreference) preference;
                int index = swipeDownPref.findIndexOfValue((String) newValue);
                gestureSwipeDownPref.setSummary(getResources().getStringArray(R.array.pref_gesture_entries)[index]);
            }
            return true;
        } else if (preference.equals(this.gestureDoubleTapPref)) {
            if (newValue.equals("launch_app")) {
                Intent select = new Intent(this, SelectLauncherAppActivity.class);
                select.putExtra("key", "gestureDoubleTapComponentName");
                select.putExtra("appNameKey", "gestureDoubleTapAppName");
                startActivity(select);
            } else {
                ListPreference doubleTapPref = (ListPreference) preference;
                int index = doubleTapPref.findIndexOfValue((String) newValue);
                gestureDoubleTapPref.setSummary(getResources().getStringArray(R.array.pref_gesture_entries)[index]);
            }
            return true;
        } else if (preference.equals(this.shortcutsNativePref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.shortcutsLocalPref)) {
            setPendingReload(activity, false);
            // isChecked still reports the old state here: unchecked means the switch is being
            // turned on, so the color row is enabled.
            if (!((SwitchPreference) shortcutsLocalPref).isChecked()) {
                shortcutsLocalColorPref.setEnabled(true);
            } else {
                shortcutsLocalColorPref.setEnabled(false);
            }
            return true;
        } else if (preference.equals(this.shortcutsLocalColorPref)) {
            setPendingReload(activity, false);
            return true;
        } else if (preference.equals(this.themeIconNormalizationPref)) {
            // Theme toggles go through updateThemePreferences with update true, which marks the
            // change, requests a reload with icon reset and refreshes the rows; the use-round
            // switch also passes isRoundUpdate true.
            updateThemePreferences(true, false);
            return true;
        } else if (preference.equals(this.themeIconUseRoundPref)) {
            updateThemePreferences(true, true);
            return true;
        } else if (preference.equals(this.themeIconUseRoundOverridePref)) {
            updateThemePreferences(true, false);
            return true;
        } else {
            return false;
        }
        // reached only when the Google app is missing
        setPendingReload(activity, false);
        return false;
    }

    /**
     * Handles taps on rows that open screens, dialogs or links, first forcing the list selection
     * back to row 0. Returns true when the row was handled and false for any other row.
     */
    public boolean onPreferenceClick(Preference preference) {
        try {
            listView.setSelection(0);
        } catch (Exception ex) {

        }
        if (preference.equals(this.restoreDefaultPref)) {
            // Restore defaults asks for confirmation first; the positive button clears the stored
            // preferences, marks the icon theme changed and requests a reload with icon reset,
            // while the cancel button has a null listener and only dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.pref_restore_default)).setMessage(getString(R.string.dialog_restore_default_msg)).setPositiveButton(getString(R.string.pref_set_default_summary), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    LauncherPrefs.clearPreferences(activity);
                    LauncherPrefs.markIconThemeChanged(activity);
                    setPendingReload(activity, true);
                }
            }).setNegativeButton(getString(R.string.btn_cancel), null).create();
            builder.show();
            return true;
        } else if (preference.equals(this.aboutRatePref)) {
            try {
                // The store link is tried first; if starting it throws, as with no app able to
                // handle it, the web link is opened with NEW_TASK instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.market_link)));
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.market_link_http)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
        } else if (preference.equals(this.buyPrimePref)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.market_link_prime)));
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.market_link_prime_http)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
        } else if (preference.equals(this.okGoogleSettingsPref)) {
            try {
                // The component given to the Intent constructor is replaced by setClassName, so
                // the target is the Google app's hotword settings activity; any failure is
                // swallowed and the click still counts as handled.
                Intent intent = new Intent(getApplicationContext(), Launcher.class);
                intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.PublicSettingsActivity");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction("com.google.android.googlequicksearchbox.action.HOTWORD_DETECTION_SETTINGS");
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (preference.equals(this.desktopAllowGoogleNowPref)) {
            // These two click listeners are only registered in onResume while the Google app is
            // missing, so a tap leads to its store page.
            openGoogleMarket();
            return true;
        } else if (preference.equals(this.desktopSearchBarAllowGoogleNowPref)) {
            openGoogleMarket();
            return true;
        } else if (preference.equals(this.drawerHideAppsPref)) {
            // Each sub-screen row requests a reload before the screen opens, because the choice
            // itself is made inside the launched activity.
            setPendingReload(activity, false);
            Intent intent = new Intent(this, HideAppsActivity.class);
            startActivity(intent);
            return true;
        } else if (preference.equals(this.drawerStylePref)) {
            setPendingReload(activity, false);
            Intent intent = new Intent(this, DrawerStyleActivity.class);
            startActivity(intent);
            return true;
        } else if (preference.equals(this.drawerLayoutStylePref)) {
            setPendingReload(activity, false);
            Intent intent = new Intent(this, DrawerLayoutStyleActivity.class);
            startActivity(intent);
            return true;
        } else if (preference.equals(this.folderStylePref)) {
            setPendingReload(activity, false);
            Intent intent = new Intent(this, FolderStyleActivity.class);
            startActivity(intent);
            return true;
        } else if (preference.equals(this.themeIconPackPref)) {
            // Builds the icon pack dialog from the converted list; the adapter override adds each
            // option's icon to the left of its label.
            final List<IconOption> iconPackItems = toIconPackOptions(iconPackOptions);
            ArrayAdapter<IconOption> dialogAdapter =
                    new ArrayAdapter<IconOption>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, iconPackItems) {
                        public final View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView text = (TextView) view.findViewById(android.R.id.text1);
                            text.setCompoundDrawablesWithIntrinsicBounds(iconPackItems.get(position).icon, null, null, null);
                            // The gap is 5 dp converted to pixels and rounded by adding 0.5 before
                            // truncation: density 2.0 gives (int)(0.5 + 10.0) = 10 px, density 1.5
                            // gives (int)(0.5 + 7.5) = 8 px.
                            text.setCompoundDrawablePadding((int) (.5f + 5.0f * getResources().getDisplayMetrics().density));
                            return view;
                        }
                    };
            // A position at or past the item count becomes -1, which makes the dialog show no
            // checked row.
            int checkItem = this.findIconPackIndex();
            if (checkItem >= iconPackItems.size()) {
                checkItem = -1;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.pref_theme_icon_pack))
                    .setSingleChoiceItems(dialogAdapter, checkItem, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // Positions 0, 1 and 2 map to the built-in default, nougat and s pack
                            // keys; higher positions take the package name of the option at the
                            // same position in iconPackOptions.
                            if (which == 0) {
                                LauncherPrefs.setIconPack(activity, activity.getString(R.string.icon_theme_icon_pack_default_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 1) {
                                LauncherPrefs.setIconPack(activity, activity.getString(R.string.icon_theme_icon_pack_nougat_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 2) {
                                LauncherPrefs.setIconPack(activity, activity.getString(R.string.icon_theme_icon_pack_s_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else {
                                // For packs from the list, the new pack key is stored first, so the
                                // summary shown by updateThemePreferences is that of the new key.
                                LauncherPrefs.setIconPack(activity, ((IconThemeOptions.IconOption) iconPackOptions.get(which)).appInfo.packageName);
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            }
                        }
                    })
                    .create()
                    .show();
            return true;
        } else if (preference.equals(this.themeIconShapePref)) {
            // Builds the shape dialog from the three built-in shapes; the same position-to-key
            // rule applies, with default, circle and square at 0, 1 and 2.
            final List<IconOption> iconShapeItems = toShapeOptions(shapeOptions);
            ArrayAdapter<IconOption> dialogAdapter =
                    new ArrayAdapter<IconOption>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, iconShapeItems) {
                        public final View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView text = (TextView) view.findViewById(android.R.id.text1);
                            text.setCompoundDrawablesWithIntrinsicBounds(iconShapeItems.get(position).icon, null, null, null);
                            text.setCompoundDrawablePadding((int) (.5f + 5.0f * getResources().getDisplayMetrics().density));
                            return view;
                        }
                    };
            int checkItem = this.findIconShapeIndex();
            if (checkItem >= iconShapeItems.size()) {
                checkItem = -1;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.pref_theme_icon_shape))
                    .setSingleChoiceItems(dialogAdapter, checkItem, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                LauncherPrefs.setIconShape(activity, activity.getString(R.string.icon_theme_icon_shape_default_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 1) {
                                LauncherPrefs.setIconShape(activity, activity.getString(R.string.icon_theme_icon_shape_circle_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 2) {
                                LauncherPrefs.setIconShape(activity, activity.getString(R.string.icon_theme_icon_shape_square_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else {
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                                LauncherPrefs.setIconShape(activity, ((IconThemeOptions.IconOption) shapeOptions.get(which)).appInfo.packageName);
                            }
                        }
                    })
                    .create()
                    .show();
            return true;
        } else if (preference.equals(this.themeIconLayoutStylePref)) {
            // Builds the layout style dialog; positions 0, 1 and 2 map to the clipped, masked and
            // orbital keys.
            final List<IconOption> layoutStyleItems = toLayoutStyleOptions(layoutStyleOptions);
            ArrayAdapter<IconOption> dialogAdapter =
                    new ArrayAdapter<IconOption>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, layoutStyleItems) {
                        public final View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView text = (TextView) view.findViewById(android.R.id.text1);
                            text.setCompoundDrawablesWithIntrinsicBounds(layoutStyleItems.get(position).icon, null, null, null);
                            text.setCompoundDrawablePadding((int) (.5f + 5.0f * getResources().getDisplayMetrics().density));
                            return view;
                        }
                    };
            int checkItem = this.findLayoutStyleIndex();
            if (checkItem >= layoutStyleItems.size()) {
                checkItem = -1;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.pref_theme_icon_layout_style))
                    .setSingleChoiceItems(dialogAdapter, checkItem, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                LauncherPrefs.setIconLayoutStyle(activity, activity.getString(R.string.icon_theme_icon_layout_style_clipped_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 1) {
                                LauncherPrefs.setIconLayoutStyle(activity, activity.getString(R.string.icon_theme_icon_layout_style_masked_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else if (which == 2) {
                                LauncherPrefs.setIconLayoutStyle(activity, activity.getString(R.string.icon_theme_icon_layout_style_orbital_key));
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                            } else {
                                updateThemePreferences(true, false);
                                dialog.dismiss();
                                LauncherPrefs.setIconLayoutStyle(activity, ((IconThemeOptions.IconOption) layoutStyleOptions.get(which)).appInfo.packageName);
                            }
                        }
                    })
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Opens the Google app's store listing, falling back to the web link with NEW_TASK when the
     * store link cannot be started.
     */
    private void openGoogleMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.market_link_google)));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.market_link_google_http)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns the version label followed by a space and the installed versionName; an empty string
     * when the package lookup fails.
     */
    private String getVersionSummary() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return getString(R.string.pref_about_version) + " " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Copies each label and icon into the dialog's IconOption type, keeping positions, so a dialog
     * position maps back to the same entry of the source list. The shape and layout converters
     * below have the same body.
     */
    private static ArrayList<IconOption> toIconPackOptions(List<IconThemeOptions.IconOption> indOptions) {
        ArrayList<IconOption> outOptions = new ArrayList<IconOption>();
        for (int i = 0; i < indOptions.size(); i++) {
            IconThemeOptions.IconOption ind = indOptions.get(i);
            outOptions.add(new IconOption(ind.label, ind.icon));
        }
        return outOptions;
    }

    private static ArrayList<IconOption> toShapeOptions(List<IconThemeOptions.IconOption> indOptions) {
        ArrayList<IconOption> outOptions = new ArrayList<IconOption>();
        for (int i = 0; i < indOptions.size(); i++) {
            IconThemeOptions.IconOption ind = indOptions.get(i);
            outOptions.add(new IconOption(ind.label, ind.icon));
        }
        return outOptions;
    }

    private static ArrayList<IconOption> toLayoutStyleOptions(List<IconThemeOptions.IconOption> indOptions) {
        ArrayList<IconOption> outOptions = new ArrayList<IconOption>();
        for (int i = 0; i < indOptions.size(); i++) {
            IconThemeOptions.IconOption ind = indOptions.get(i);
            outOptions.add(new IconOption(ind.label, ind.icon));
        }
        return outOptions;
    }

    /**
     * Maps the stored pack key to a dialog position. Built-in keys are compared exactly and
     * case-sensitively and give 0, 1 or 2; otherwise iconPackOptions is scanned for a matching
     * package name, and 1 is returned when nothing matches. Example: a matching pack at list
     * position 4 returns 4.
     */
    private int findIconPackIndex() {
        String pack = LauncherPrefs.getIconPack(activity);
        if (pack.compareTo(activity.getString(R.string.icon_theme_icon_pack_default_key)) == 0) {
            return 0;
        } else if (pack.compareTo(activity.getString(R.string.icon_theme_icon_pack_nougat_key)) == 0) {
            return 1;
        } else if (pack.compareTo(activity.getString(R.string.icon_theme_icon_pack_s_key)) == 0) {
            return 2;
        }
        int index = 0;
        // The condition never fails because index only grows from 0; the loop ends by returning
        // once index reaches the list size or a match is found.
        while (index >= 0) {
            if (index >= iconPackOptions.size()) {
                return 1;
            }
            try {
                // An entry whose appInfo is null throws here and is skipped, so the later list
                // entries are still compared.
                String packageName = ((IconThemeOptions.IconOption) iconPackOptions.get(index)).appInfo.packageName;
                if (packageName.equals(pack)) {
                    return index;
                }
                index++;
            } catch (Exception ex) {
                index++;
            }
        }
        return 1;
    }

    /**
     * Same mapping as findIconPackIndex for shapes, except that an exception ends the scan. In the
     * built-in list entry 0 has null appInfo, so an unmatched key throws on the first entry,
     * breaks out of the loop and gives 1.
     */
    private int findIconShapeIndex() {
        String shape = LauncherPrefs.getIconShape(activity);
        if (shape.compareTo(activity.getString(R.string.icon_theme_icon_shape_default_key)) == 0) {
            return 0;
        } else if (shape.compareTo(activity.getString(R.string.icon_theme_icon_shape_circle_key)) == 0) {
            return 1;
        } else if (shape.compareTo(activity.getString(R.string.icon_theme_icon_shape_square_key)) == 0) {
            return 2;
        }
        int index = 0;
        while (index >= 0) {
            if (index >= shapeOptions.size()) {
                return 1;
            }
            try {
                String packageName = ((IconThemeOptions.IconOption) shapeOptions.get(index)).appInfo.packageName;
                if (packageName.equals(shape)) {
                    return index;
                }
                index++;
            } catch (Exception ex) {
                break;
            }
        }
        return 1;
    }

    /**
     * Same mapping for layout styles; built-in keys give 0 to 2, a package-name scan covers the
     * rest, an exception ends the scan, and no match gives 1.
     */
    private int findLayoutStyleIndex() {
        String style = LauncherPrefs.getIconLayoutStyle(activity);
        if (style.compareTo(activity.getString(R.string.icon_theme_icon_layout_style_clipped_key)) == 0) {
            return 0;
        } else if (style.compareTo(activity.getString(R.string.icon_theme_icon_layout_style_masked_key)) == 0) {
            return 1;
        } else if (style.compareTo(activity.getString(R.string.icon_theme_icon_layout_style_orbital_key)) == 0) {
            return 2;
        }
        int index = 0;
        while (index >= 0) {
            if (index >= layoutStyleOptions.size()) {
                return 1;
            }
            try {
                String packageName = ((IconThemeOptions.IconOption) layoutStyleOptions.get(index)).appInfo.packageName;
                if (packageName.equals(style)) {
                    return index;
                }
                index++;
            } catch (Exception ex) {
                break;
            }
        }
        return 1;
    }

    /**
     * Label and icon pair shown in one dialog row. toString returns the label, which ArrayAdapter
     * writes into text1, and the getView overrides add the icon beside it.
     */
    public static final class IconOption {
        public final Drawable icon;
        public final String label;

        public IconOption(String labelString, Drawable iconDrawable) {
            this.label = labelString;
            this.icon = iconDrawable;
        }

        public final String toString() {
            return this.label;
        }
    }

}
