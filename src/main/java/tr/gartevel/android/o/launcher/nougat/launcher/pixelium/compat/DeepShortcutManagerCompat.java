/*
 * Declares the calls the launcher uses for app shortcuts: checking host permission, pinning and
 * unpinning by ShortcutKey, querying per user profile (all shortcuts, pinned ones of a package,
 * chosen ids, or those of one activity), starting one, taking change notices and loading icons.
 * Callers get an implementation only through getInstance, and they can ask wasLastCallSuccess
 * whether the previous call worked.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts.ShortcutKey;

/**
 * Reads, pins and starts the app shortcuts that apps publish. The lists hold ShortcutInfoCompat.
 */
public abstract class DeepShortcutManagerCompat {
    protected Context mContext;

    /** The one there is: it reads the shortcuts from the apps' manifest metadata. */
    public static DeepShortcutManagerCompat getInstance(Context context) {
        // A fresh object is built on every call rather than cached, and it gets the application
        // context so it never keeps an activity alive.
        return new DeepShortcutManagerCompatV19(context.getApplicationContext());
    }

    public abstract boolean hasHostPermission();

    public abstract void pinShortcut(ShortcutKey key);

    public abstract void unpinShortcut(ShortcutKey key);

    public abstract List queryForAllShortcuts(UserHandleCompat user);

    public abstract List queryForPinnedShortcuts(String packageName, UserHandleCompat user);

    /**
     * shortcutIds limits the package's shortcuts to those ids, with the same raw List typing as
     * the other queries.
     */
    public abstract List queryForFullDetails(String packageName, List shortcutIds, UserHandleCompat user);

    public abstract List queryForShortcutsContainer(ComponentName activity, List ids, UserHandleCompat user);

    public abstract void startShortcut(String packageName, String shortcutId, String label, Rect sourceBounds,
                                       Bundle startActivityOptions, UserHandleCompat user);

    public abstract void onShortcutsChanged(List shortcuts);

    public abstract boolean wasLastCallSuccess();

    /**
     * density is an int density value, passed as a number rather than as a scale factor.
     */
    public abstract Drawable getShortcutIconDrawable(ShortcutInfoCompat shortcutInfo, int density);
}
