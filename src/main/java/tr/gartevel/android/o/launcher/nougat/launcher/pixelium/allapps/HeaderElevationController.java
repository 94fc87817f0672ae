package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps;

/**
 * Raises the drawer's header while its content is scrolled under it; reset() lays it flat again.
 */
public abstract class HeaderElevationController {
    /**
     * Implementations lay the header flat again, whatever the scroll position.
     */
    public abstract void reset();
}
