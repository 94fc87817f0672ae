/*
 * Edge-slop holder that also keeps an EdgeSwipeListener given at construction. The listener
 * interface and its default implementation declare no methods.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;

public final class EdgeSwipeDetector extends EdgeSlopHolder {

    private final EdgeSwipeListener listener;

    public EdgeSwipeDetector(final Context context, final EdgeSwipeListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface EdgeSwipeListener {
    }

    @SuppressWarnings("unused")
    public static class DefaultEdgeSwipeListener implements EdgeSwipeListener {
    }
}
