package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.model;

import android.graphics.Bitmap;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.ItemInfo;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/**
 * An item that stands for a whole package; packageName holds the package name.
 */
public class ExternalItem extends ItemInfo {
    public String packageName;
    /**
     * The package's profile; the package name alone does not say which profile it belongs to.
     */
    public UserHandleCompat user;
    public CharSequence title;
    public CharSequence badgedTitle;
    public Bitmap icon;
    public boolean lowResolution;
}
