package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Intent;
import android.graphics.Bitmap;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/**
 * A shortcut: the intent it starts (intent), or the activity it stands for
 * (targetIntent) when that is known.
 */
public class ShortcutInfo extends ItemInfo {
    /**
     * Null when the target activity is unknown; then only intent says what the shortcut starts.
     */
    public Intent targetIntent;
    public Intent intent;
    public UserHandleCompat user;
    public CharSequence title;
    public CharSequence badgedTitle;
    /** Set when the icon is the profile's default icon. */
    public boolean defaultIcon;
    public boolean lowResolution;
    private Bitmap icon;

    /**
     * Keeps the reference as given; no copy of the bitmap is made.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
