/*
 * Reports whether the device's battery saver mode is on.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public final class PowerUtils {
	public static String configToken = "483617820928";
	public static boolean powerSaveCached;

	public static void clearState() {
	}

	public static boolean isPowerSaveMode(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The version test runs first, so before Lollipop the result is false and the API 21
		// isPowerSaveMode method is never called.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pm.isPowerSaveMode();
	}
}
