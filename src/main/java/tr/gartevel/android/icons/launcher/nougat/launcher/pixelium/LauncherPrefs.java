/*
 * Static getters and setters for launcher settings kept in Android shared preferences. Values take
 * three routes: the PrefsUtils helper with literal keys, the default preferences via getPrefs with
 * string-resource keys, and a private file named by LauncherAppState via getSettingsPrefs for the
 * restart, icon-cache and what's-new flags. Readers wrapped in try return a fixed fallback on any
 * exception. Setters that open an editor themselves return commit's result, or false on an
 * exception. The package-visible static fields supply some fallbacks, so changing them changes
 * what unset settings read as.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PrefsUtils;

public final class LauncherPrefs {
	/**
	 * Used both as the stored default and as the exception fallback of
	 * isSearchBarDynamicColorEnabled.
	 */
	static boolean dynamicColorDefault = true;
	static boolean googleNowDefault = false;
	/**
	 * googleNowFallback serves isSearchBarGoogleNowEnabled, and googleNowFallbackAll serves
	 * isGoogleNowEnabled, whenever SettingsActivity.isGoogleAppInstalled is false or a call
	 * throws.
	 */
	static boolean googleNowFallback = false;
	static boolean googleNowFallbackAll = false;
	static boolean searchGoogleNowDefault = true;
	static String defaultPlaceholder = "0";
	static boolean customIconSizeDefault = false;
	static boolean wallpaperScrollingDefault = true;
	static int counter = 0;

	/**
	 * split drops trailing empty strings, so the trailing comma from setHiddenApps adds no entry:
	 * "a,b," gives [a, b]. An empty value gives one empty string. The LinkedList copy makes the
	 * list growable, unlike Arrays.asList.
	 */
	public static List getHiddenApps(Context c) {
		return new LinkedList(Arrays.asList(PrefsUtils.getString(c, "hideApps", "").split(",")));
	}

	/**
	 * Each element is cast to String and followed by a comma, so a non-String element throws
	 * ClassCastException; an empty list stores an empty string.
	 */
	public static void setHiddenApps(Context c, List hiddenapps) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hiddenapps.size(); i++) {
			sb.append((String) hiddenapps.get(i));
			sb.append(",");
		}
		PrefsUtils.putString(c, "hideApps", sb.toString());
	}

	public static String getIconPack(Context c) {
		// Only "none" and "nougat" are accepted; any other stored value is overwritten with
		// "nougat", which is returned. A null result returns "nougat" without writing.
		String result = PrefsUtils.getString(c, "iconpack", "nougat");
		if (result != null) {
			if (result.compareTo("none") == 0 || result.compareTo("nougat") == 0)
				return result;
			PrefsUtils.putString(c, "iconpack", "nougat");
		}
		return "nougat";
	}

	public static void setIconPack(Context c, String pack) {
		PrefsUtils.putString(c, "iconpack", pack);
	}

	public static void setIconShape(Context c, String shape) {
		PrefsUtils.putString(c, "icon_theme_icon_shape", shape);
	}

	public static void setIconLayoutStyle(Context c, String style) {
		PrefsUtils.putString(c, "icon_theme_icon_layout_style", style);
	}

	public static String getIconShape(Context c) {
		// Same check as getIconPack, with none, circle and square; an unknown value is reset to
		// none.
		String result = PrefsUtils.getString(c, "icon_theme_icon_shape", "none");
		if (result != null) {
			if (result.compareTo("none") == 0 || result.compareTo("circle") == 0 || result.compareTo("square") == 0)
				return result;
			PrefsUtils.putString(c, "icon_theme_icon_shape", "none");
		}
		return "none";
	}

	public static String getIconLayoutStyle(Context c) {
		// Accepts none, clipped, masked and orbital; anything else is reset to clipped.
		String result = PrefsUtils.getString(c, "icon_theme_icon_layout_style", "clipped");
		if (result != null) {
			if (result.compareTo("none") == 0 || result.compareTo("clipped") == 0 || result.compareTo("masked") == 0
					|| result.compareTo("orbital") == 0)
				return result;
			PrefsUtils.putString(c, "icon_theme_icon_layout_style", "clipped");
		}
		return "clipped";
	}

	public static boolean isIconNormalizationEnabled(Context c) {
		// Not wrapped in try, so an exception from getPrefs, or its null result, reaches the
		// caller.
		return getPrefs(c).getBoolean(c.getString(R.string.pref_theme_icon_normalization_key), true);
	}

	public static boolean isUseRoundIconEnabled(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_theme_icon_use_round_icon_key), true);
	}

	public static boolean isUseRoundIconOverride(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_theme_icon_use_round_icon_override_key), false);
	}

	public static void markIconThemeChanged(Context c) {
		// Written through PrefsUtils; isIconThemeChanged reads the same resource key from the
		// default preferences.
		PrefsUtils.putBoolean(c, c.getString(R.string.pref_theme_icon_changed_key), true);
	}

	public static boolean isIconThemeChanged(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_theme_icon_changed_key), false);
	}

	/**
	 * Returns null rather than throwing; callers inside a try then hit a NullPointerException that
	 * their catch turns into the fallback.
	 */
	private static SharedPreferences getPrefs(Context context) {
		try {
			return PreferenceManager.getDefaultSharedPreferences(context);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Holds the restart, icon-cache-reset and what's-new flags, apart from the default
	 * preferences.
	 */
	private static SharedPreferences getSettingsPrefs(Context context) {
		try {
			return context.getSharedPreferences(LauncherAppState.getSharedPreferencesName(), Context.MODE_PRIVATE);
		} catch (Exception e) {
			return null;
		}
	}

	public static void clearPreferences(Context c) {
		// Clears only the default preferences, not the getSettingsPrefs file; commit writes
		// synchronously, and failures propagate.
		PreferenceManager.getDefaultSharedPreferences(c).edit().clear().commit();
	}

	/**
	 * Writes any caller-supplied key unchecked; setCustomValue does the same.
	 */
	public static void storeCustomValue(Context c, String key, String value) {
		PrefsUtils.putString(c, key, value);
	}

	public static void setCustomValue(Context c, String key, String value) {
		PrefsUtils.putString(c, key, value);
	}

	public static boolean isDesktopResizeWidgetEnabled(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_resize_widget_key), true);
	}

	public static boolean isShowLocalShortcutsColor(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_shortcuts_show_local_shortcuts_color_key), true);
	}

	public static boolean isCustomIconSizeEnabled(Context c) {
		try {
			return getPrefs(c).getBoolean(c.getString(R.string.pref_general_custom_icon_size_key), customIconSizeDefault);
		} catch (Exception e) {
			return customIconSizeDefault;
		}
	}

	public static boolean isWallpaperScrollingEnabled(Context c) {
		try {
			// An exception returns false, while an unset key returns wallpaperScrollingDefault.
			return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_wallpaper_scolling_key), wallpaperScrollingDefault);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isWhatsNewWarningEnabled(Context context) {
		try {
			// Reads true until dismissWhatsNewWarning stores false in the same settings file; an
			// exception reads as false.
			return getSettingsPrefs(context).getBoolean(context.getString(R.string.pref_whats_new_warning_key), true);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean setSuggestionMarketCycle(Context context, long cycle) {
		try {
			// commit writes synchronously and reports success; any exception, including one from a
			// null getPrefs result, returns false.
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.putLong(context.getString(R.string.pref_suggestion_market_cycle_key), cycle);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean setRestartRequested(Context context, boolean value) {
		try {
			SharedPreferences.Editor editor = getSettingsPrefs(context).edit();
			// The literal key and file are shared with isRestartRequested, so both must change
			// together.
			editor.putBoolean("settings_restart", value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean setIconCacheResetRequested(Context context, boolean value) {
		try {
			SharedPreferences.Editor editor = getSettingsPrefs(context).edit();
			editor.putBoolean("settings_reset_icon_cache", value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static void markTransitionEffectChanged(Context c, boolean changed) {
		PrefsUtils.putBoolean(c, c.getString(R.string.pref_desktop_transition_effect_changed_key), changed);
	}

	public static boolean dismissWhatsNewWarning(Context context) {
		try {
			SharedPreferences.Editor editor = getSettingsPrefs(context).edit();
			editor.putBoolean(context.getString(R.string.pref_whats_new_warning_key), false);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * An exception returns 0, not defaultCycle.
	 */
	public static long getSuggestionMarketCycle(Context context, long defaultCycle) {
		try {
			return getPrefs(context).getLong(context.getString(R.string.pref_suggestion_market_cycle_key), defaultCycle);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isRestartRequested(Context context) {
		try {
			return getSettingsPrefs(context).getBoolean("settings_restart", false);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isIconCacheResetRequested(Context context) {
		try {
			return getSettingsPrefs(context).getBoolean("settings_reset_icon_cache", false);
		} catch (Exception e) {
			return false;
		}
	}

	public static String getSystemBarStyle(Context context) {
		try {
			return getPrefs(context).getString(context.getString(R.string.pref_general_system_bar_style_key), "transparent");
		} catch (Exception e) {
			return "transparent";
		}
	}

	public static boolean isOkGoogleDetectionEnabled(Context c) {
		try {
			return getPrefs(c).getBoolean(c.getString(R.string.pref_general_ok_google_detection_key), true);
		} catch (Exception e) {
			// Unlike most flags here, an exception reads as true.
			return true;
		}
	}

	public static boolean isSearchBarDynamicColorEnabled(Context c) {
		try {
			return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_search_bar_dynamic_color_key), dynamicColorDefault);
		} catch (Exception e) {
			return dynamicColorDefault;
		}
	}

	public static boolean isGoogleNowEnabled(Context c) {
		try {
			// The stored preference is read only when SettingsActivity.isGoogleAppInstalled
			// returns true; otherwise googleNowFallbackAll is returned without reading it.
			if (SettingsActivity.isGoogleAppInstalled(c))
				return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_allow_google_now_key), googleNowDefault);
			else
				return googleNowFallbackAll;
		} catch (Exception e) {
			return googleNowFallbackAll;
		}
	}

	public static boolean isSearchBarGoogleNowEnabled(Context c) {
		try {
			if (SettingsActivity.isGoogleAppInstalled(c))
				return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_search_bar_allow_google_now_key), searchGoogleNowDefault);
			else
				return googleNowFallback;
		} catch (Exception e) {
			return googleNowFallback;
		}
	}

	public static boolean setDrawerStyle(Context context, String value) {
		try {
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.putString(context.getString(R.string.pref_drawer_style_key), value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean setDrawerLayoutStyle(Context context, String value) {
		try {
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.putString(context.getString(R.string.pref_drawer_layout_style_key), value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean setFolderStyle(Context context, String value) {
		try {
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.putString(context.getString(R.string.pref_folder_style_key), value);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static String getFolderStyle(Context context) {
		try {
			// "clipped_circle" is returned both when unset and on an exception; the drawer getters
			// below follow the same pattern.
			return getPrefs(context).getString(context.getString(R.string.pref_folder_style_key), "clipped_circle");
		} catch (Exception e) {
			return "clipped_circle";
		}
	}

	public static String getDrawerStyle(Context context) {
		try {
			return getPrefs(context).getString(context.getString(R.string.pref_drawer_style_key), "pull_up");
		} catch (Exception e) {
			return "pull_up";
		}
	}

	public static String getDrawerLayoutStyle(Context context) {
		try {
			return getPrefs(context).getString(context.getString(R.string.pref_drawer_layout_style_key), "Vertical_With_Fast_Scrolling");
		} catch (Exception e) {
			return "Vertical_With_Fast_Scrolling";
		}
	}

	public static boolean setStatsCycle(Context context, long cycle) {
		try {
			SharedPreferences.Editor editor = getPrefs(context).edit();
			editor.putLong(context.getString(R.string.pref_stats_cycle_key), cycle);
			return editor.commit();
		} catch (Exception e) {
			return false;
		}
	}

	public static long getStatsCycle(Context context, long defaultCycle) {
		try {
			return getPrefs(context).getLong(context.getString(R.string.pref_stats_cycle_key), defaultCycle);
		} catch (Exception e) {
			// Returns 0 rather than defaultCycle, like getSuggestionMarketCycle.
			return 0;
		}
	}

	public static String getDoubleTapGesture(Context context) {
		// The action defaults to do_nothing. Its target component and app names sit under separate
		// literal keys read through PrefsUtils, empty when unset.
		return getPrefs(context).getString(context.getString(R.string.pref_gesture_double_tap_key), "do_nothing");
	}

	public static String getDoubleTapComponentName(Context context) {
		return PrefsUtils.getString(context, "gestureDoubleTapComponentName", "");
	}

	public static String getDoubleTapAppName(Context context) {
		return PrefsUtils.getString(context, "gestureDoubleTapAppName", "");
	}

	public static String getSwipeDownGesture(Context context) {
		return getPrefs(context).getString(context.getString(R.string.pref_gesture_swipe_down_key), "do_nothing");
	}

	public static String getSwipeDownComponentName(Context context) {
		return PrefsUtils.getString(context, "gestureSwipeDownComponentName", "");
	}

	public static String getSwipeDownAppName(Context context) {
		return PrefsUtils.getString(context, "gestureSwipeDownAppName", "");
	}

	public static String getDesktopTransitionEffect(Context context) {
		return getPrefs(context).getString(context.getString(R.string.pref_desktop_transition_effect_key), "ZoomIn");
	}

	public static boolean isDesktopTransitionEffectChanged(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_desktop_transition_effect_changed_key), false);
	}

	public static String getDrawerTransitionEffect(Context context) {
		return getPrefs(context).getString(context.getString(R.string.pref_drawer_transition_effect_key), "CubeOut");
	}

	public static boolean isNativeShortcutsEnabled(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_shortcuts_show_native_shortcuts_key), true);
	}

	public static boolean isLocalShortcutsEnabled(Context c) {
		return getPrefs(c).getBoolean(c.getString(R.string.pref_shortcuts_show_local_shortcuts_key), true);
	}
}
