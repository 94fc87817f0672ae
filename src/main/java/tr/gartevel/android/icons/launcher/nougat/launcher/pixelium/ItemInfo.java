package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

/**
 * Something the launcher shows as an icon; it takes spanX by spanY cells.
 */
public class ItemInfo {
    /**
     * One cell each unless the item says otherwise.
     */
    public int spanX = 1;
    public int spanY = 1;
}
