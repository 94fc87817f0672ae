package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.graphics.drawable.Drawable;

/**
 * A shortcut that the launcher makes itself, with its own icon.
 */
public class ShortcutInfoCompatLocal extends ShortcutInfoCompat {
    /**
     * Set once in the constructor. This class carries no intent or label.
     */
    private final Drawable icon;

    public ShortcutInfoCompatLocal(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIconDrawable() {
        return icon;
    }
}
