/*
 * Abstract context holder that reads the scaled edge slop from ViewConfiguration once, at
 * construction, and keeps it. The value is in pixels, scaled for the screen density.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.view.ViewConfiguration;

@SuppressWarnings("WeakerAccess")
public abstract class EdgeSlopHolder extends BaseContextHolder {
    private final float edgeSlop;

    public EdgeSlopHolder(final Context context) {
        super(context);
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }
}
