package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

/**
 * The app's own view attributes, as declared in res/values/attrs.xml.
 */
public final class Attributes {
    /**
     * Aliases of the generated R.styleable arrays, read by the custom views.
     */
    public static final class Styleables {
        public static final int[] BubbleTextView = R.styleable.BubbleTextView;
        public static final int[] DrawableStateProxyView = R.styleable.DrawableStateProxyView;
    }
}
