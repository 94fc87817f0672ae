package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.animation.TimeInterpolator;

/**
 * The depth curve of the Stack effect: a page that moves away from the eye at an even pace
 * shrinks fast at first and then ever slower, as seen through a lens whose focal length is half
 * the distance travelled. 0 gives 0 and 1 gives 1.
 */
public class AppsInterpolator implements TimeInterpolator {
    private static final float FOCAL_LENGTH = 0.5f;

    @Override
    public float getInterpolation(float input) {
        // Dividing by the value at 1 makes 1 map to 1. For example 0.5 gives 0.5 / 0.667 = 0.75.
        return (1.0f - FOCAL_LENGTH / (FOCAL_LENGTH + input)) / (1.0f - FOCAL_LENGTH / (FOCAL_LENGTH + 1.0f));
    }
}
