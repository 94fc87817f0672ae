package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.content.Context;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.CellLayout;

/**
 * One page of a LegacyPagedView: a cell grid that can be emptied while the page itself stays.
 */
public class AppsPageView extends CellLayout {

    public AppsPageView(Context context) {
        super(context);
    }

    public void removeAllViewsOnPage() {
        // Only the children go; the page view stays attached to its parent.
        removeAllViews();
    }
}
