package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class ReversibleAnimator {
    private ValueAnimator animator;
    private Object tag;
    int state;
    private boolean atStart;

    private long duration;
    private float startValue;
    private float endValue;

    public ReversibleAnimator(long milli, float endValue) {
        animator = AnimUtils.ofFloat(new float[]{0f, endValue}).setDuration(milli);

        atStart = true;
        tag = null;
        state = 0;

        duration = milli;
        startValue = 0f;
        this.endValue = endValue;

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(final Animator animation) {
                state = 0;
            }
        });
    }

    /**
     * Reverses mid-flight from the current animated value. Status 1 heads to endValue and status 2
     * heads to the start value.
     */
    private void startAnimation(int status) {

        // save a snapshot of the elapsed time
        long elapsedTime = animator.getCurrentPlayTime();

        // set target state and target value
        float targetValue = status == 1 ? this.endValue : startValue;

        // calculate current progress

        float currentProgress = atStart ? startValue
                : ((float) animator.getAnimatedValue());

        // A run turned back mid-flight; cancel below clears state.
        boolean reversing = state != 0 && state != status;

        // kill the animator
        animator.cancel();

        // produce new state
        state = 0;
        state = status;

        // A reversal takes the time already run; otherwise the new run's duration is the time left
        // in the previous run. Either is clamped to [0, duration].
        long targetTime = reversing ? elapsedTime : duration - elapsedTime;

        animator.setDuration(Math.max(0, Math.min(targetTime, duration)));
        animator.setFloatValues(currentProgress, targetValue);
        animator.start();

        // After the first start, the progress is taken from the animator rather than startValue.
        atStart = false;
    }

    public final void animateIn() {
        startAnimation(1);
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final void animateOut() {
        startAnimation(2);
    }

    public final Object getTag() {
        return tag;
    }

    public final ValueAnimator getAnimator() {
        return animator;
    }
}
