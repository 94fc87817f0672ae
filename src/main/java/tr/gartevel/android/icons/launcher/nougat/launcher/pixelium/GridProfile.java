package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Grid and icon sizes for this screen: the icon size in dp, the label size in sp, the density
 * icons are loaded at, and the number of columns and rows of a page.
 */
public final class GridProfile {
    /** Bumped when the way icons are rendered for the cache changes. */
    public final int iconDbVersion = 1;
    public final int iconDensity;
    public final float iconSize;
    public final float iconTextSize;
    public final int numColumns;
    public final int numRows;

    GridProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // In dp, 1080 px at density 2.625 is about 411 dp wide.
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        iconDensity = dm.densityDpi;
        iconSize = widthDp >= 400 ? 60 : 56;
        iconTextSize = 13;
        // One cell takes about 80 dp across and 100 dp down.
        numColumns = Math.max(4, Math.min(6, (int) (widthDp / 80)));
        // One row is kept back from the height: 731 dp gives 7 - 1 = 6 rows, always between 4 and
        // 7.
        numRows = Math.max(4, Math.min(7, (int) (heightDp / 100) - 1));
    }
}
