/*
 * Wraps ValueAnimator.ofFloat, giving an animator that runs through the given float values.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.animation.ValueAnimator;

public final class AnimUtils {
    public static ValueAnimator ofFloat(float[] values) {
        return ValueAnimator.ofFloat(values);
    }
}
