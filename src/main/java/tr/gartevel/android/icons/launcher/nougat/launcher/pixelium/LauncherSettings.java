package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;

/**
 * The drawer's layout, read when the launcher starts.
 */
public class LauncherSettings {
    /**
     * With drawer style "button" the home screen's bottom row holds the all-apps button, and the
     * drawer's pages keep to the rows above it: one row fewer.
     */
    public final boolean reserveDrawerRow;
    /** Space around the drawer's pages, in px. */
    public final int drawerPadding;

    LauncherSettings(Context context) {
        // Only the exact value "button" reserves the row; any other style, or none, gives false.
        reserveDrawerRow = "button".equals(LauncherPrefs.getDrawerStyle(context));
        // The dimension converted to whole pixels for this display.
        drawerPadding = context.getResources().getDimensionPixelSize(R.dimen.drawer_padding);
    }
}
