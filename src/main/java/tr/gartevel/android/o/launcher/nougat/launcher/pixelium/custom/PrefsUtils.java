/*
 * Thin wrappers over the app's default SharedPreferences for reading strings and writing strings
 * or booleans.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsUtils {
	public static String getString(Context context, String key, String defaultValue) {
		// defaultValue must not be null, since equalsIgnoreCase is called on it; any non-null
		// value, empty or not, ends up as the fallback unchanged.
		String result = (defaultValue.equalsIgnoreCase("") ? "" : defaultValue);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, result);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so a following read sees the value.
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
