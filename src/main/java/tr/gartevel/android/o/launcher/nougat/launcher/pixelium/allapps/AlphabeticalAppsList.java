package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps;

/**
 * The app list of the vertical, fast-scrolling drawer; the paged drawer only keeps a reference
 * to one (setAppsList).
 */
public class AlphabeticalAppsList {
}
