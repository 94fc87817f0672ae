/*
 * Single-method callback interface that hands its implementer a Rect through onBoundsChanged.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect r);
}
