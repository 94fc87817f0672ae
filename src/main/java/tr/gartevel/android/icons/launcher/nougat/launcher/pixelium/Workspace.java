package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The home screen below the search bar; its children are CellLayout pages. Views that follow the
 * home screen's state (normal, spring-loaded while an app is dragged, overview) register as
 * WorkspaceStateListeners and add their animations to the state change's AnimatorSet.
 */
public class Workspace extends FrameLayout {
    private static final int STATE_ANIMATION_DURATION = 300;

    public enum WorkspaceState {
        NORMAL, SPRING_LOADED, OVERVIEW, OVERVIEW_HIDDEN
    }

    public interface WorkspaceStateListener {
        void animateToState(WorkspaceState state, AnimatorSet animators);
    }

    private final ArrayList<WorkspaceStateListener> stateListeners = new ArrayList<>();
    private WorkspaceState state = WorkspaceState.NORMAL;
    private AnimatorSet stateAnimation;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStateListener(WorkspaceStateListener listener) {
        stateListeners.add(listener);
    }

    public WorkspaceState getState() {
        return state;
    }

    /** True while the animation of a state change runs. */
    public boolean isSwitchingState() {
        return stateAnimation != null;
    }

    /**
     * Hands the new state to every listener: with one AnimatorSet that then plays their
     * animations when animated, or with null to apply it at once.
     */
    public void setState(WorkspaceState toState, boolean animated) {
        if (stateAnimation != null) {
            stateAnimation.cancel();
        }
        state = toState;
        AnimatorSet animators = animated ? new AnimatorSet() : null;
        for (WorkspaceStateListener listener : stateListeners) {
            listener.animateToState(toState, animators);
        }
        if (animators != null) {
            animators.setDuration(STATE_ANIMATION_DURATION);
            animators.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (stateAnimation == animation) {
                        stateAnimation = null;
                    }
                }
            });
            stateAnimation = animators;
            animators.start();
        }
    }

    /**
     * The Google feed belongs to the Google app: ask it for its assistant screen, or say that it
     * cannot be found.
     */
    public void openGoogleNow() {
        Intent intent = new Intent(Intent.ACTION_ASSIST).setPackage("com.google.android.googlequicksearchbox")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
