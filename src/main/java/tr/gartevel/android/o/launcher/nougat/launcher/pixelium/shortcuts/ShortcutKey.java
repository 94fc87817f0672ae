package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts;

import android.content.ComponentName;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util.ComponentKey;

/**
 * Names one app shortcut: its package, its shortcut id and its profile.
 */
public class ShortcutKey extends ComponentKey {
    public ShortcutKey(String packageName, UserHandleCompat user, String id) {
        // The shortcut id takes the class name's place. A ShortcutKey therefore equals a
        // ComponentKey with the same package, id and user.
        super(new ComponentName(packageName, id), user);
    }
}
