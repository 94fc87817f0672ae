/*
 * Draws a white wash over the whole view whose alpha follows the workspace state: 100 out of 255
 * in the spring-loaded and both overview states, 0 in any other state. On attach it registers as a
 * workspace state listener and applies the current state at once, and on detach it unregisters.
 * When a transition supplies an AnimatorSet, an alpha animator for the paint joins that set and
 * redraws the view on every frame.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DimensionUtils;

public class QsbBlockerView extends View implements Workspace.WorkspaceStateListener {
    /**
     * A white paint; alpha 0 keeps the overlay invisible until a state is applied.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QsbBlockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.WHITE);
        this.paint.setAlpha(0);
    }

    /**
     * Spring-loaded, overview and hidden overview dim to 100; every other state clears the wash to
     * 0.
     */
    private static int alphaForState(Workspace.WorkspaceState workspaceState) {
        switch (workspaceState) {
            case SPRING_LOADED:
            case OVERVIEW:
            case OVERVIEW_HIDDEN:
                return 100;
            default:
                return 0;
        }
    }

    @Override
    public final void animateToState(Workspace.WorkspaceState workspaceState, AnimatorSet animators) {
        int toAlpha = alphaForState(workspaceState);
        // A null set means apply at once with no animation, which is how onAttachedToWindow syncs
        // to the current state.
        if (animators == null) {
            this.paint.setAlpha(toAlpha);
            invalidate();
            return;
        }
        ObjectAnimator anim;
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // The animator changes the Paint rather than a View property, so nothing redraws
                // unless the view is invalidated here.
                QsbBlockerView.this.invalidate();
            }
        };
        // Both branches animate the paint's alpha from its current value to toAlpha, because only
        // an end value is given; the flag only picks the evaluator.
        if (DimensionUtils.useArgbAnimator) {
            anim = ObjectAnimator.ofArgb(this.paint, "alpha", new int[]{toAlpha});
        } else {
            anim = ObjectAnimator.ofInt(this.paint, "alpha", new int[]{toAlpha});
        }
        anim.addUpdateListener(updateListener);
        // The animator runs only when the caller's set is started, together with the rest of the
        // transition.
        animators.play(anim);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Workspace workspace = Launcher.getLauncher(getContext()).getWorkspace();
        workspace.addStateListener(this);
        animateToState(workspace.getState(), null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Launcher.getLauncher(getContext()).getWorkspace().removeStateListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPaint(this.paint);
    }
}
