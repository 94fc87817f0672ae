/*
 * Abstract base that keeps the Context given at construction in a final field for subclasses.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;

@SuppressWarnings("WeakerAccess")
public abstract class BaseContextHolder {
    protected final Context context;

    public BaseContextHolder(final Context context) {
        this.context = context;
    }
}
