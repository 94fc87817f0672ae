package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.config;

/**
 * Build-time switches.
 */
public final class FeatureFlags {
    /** Keeps the icon database at its older schema version (10 instead of 11). */
    public static final boolean legacyIconDb = false;
}
