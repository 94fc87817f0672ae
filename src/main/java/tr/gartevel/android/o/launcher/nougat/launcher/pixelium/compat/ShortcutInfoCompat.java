package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

/**
 * An app shortcut, as DeepShortcutManagerCompat returns it.
 */
public abstract class ShortcutInfoCompat {
}
