package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop.DragOptions;

/**
 * The home screen below the search bar; its children are CellLayout pages. Views that follow the
 * home screen's state (normal, spring-loaded while an app is dragged, overview) register as
 * WorkspaceStateListeners and add their animations to the state change's AnimatorSet. Apps dragged
 * from the drawer can be dropped on it.
 */
public class Workspace extends FrameLayout implements DropTarget {
    /**
     * In milliseconds; applied to every animation of a state change.
     */
    private static final int STATE_ANIMATION_DURATION = 300;
    /** The distance of android.graphics.Camera's eye from the view: 8 inches of 72 px. */
    private static final float CAMERA_DISTANCE = 8 * 72;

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

    public void removeStateListener(WorkspaceStateListener listener) {
        stateListeners.remove(listener);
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
            // Cancelling ends the old set; its end listener clears stateAnimation before the new
            // set takes its place.
            stateAnimation.cancel();
        }
        state = toState;
        // A null set tells every listener to apply the state at once.
        AnimatorSet animators = animated ? new AnimatorSet() : null;
        for (WorkspaceStateListener listener : stateListeners) {
            listener.animateToState(toState, animators);
        }
        if (animators != null) {
            // AnimatorSet.setDuration overrides the duration of every animation the listeners
            // added.
            animators.setDuration(STATE_ANIMATION_DURATION);
            animators.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the current set clears it, so a set that was superseded cannot clear
                    // the newer one.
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
        // Bound to one package, so no other assistant can answer the intent.
        Intent intent = new Intent(Intent.ACTION_ASSIST).setPackage("com.google.android.googlequicksearchbox")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app is missing or has no assistant screen: a short message instead of a crash.
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts dragging child, whose tag is the item it shows, from source. */
    public void beginDragShared(View child, DragSource source, DragOptions options) {
        Launcher.getLauncher(getContext()).getDragController().startDrag(child, source, (ItemInfo) child.getTag(), options);
    }

    /**
     * How far a page turned by degrees about its vertical centre line has to move sideways so that
     * its near edge stays where it was: seen from the camera's distance, the turned edge comes
     * closer to the centre line.
     */
    public float getOffsetXForRotation(float degrees, int width, int height) {
        // With width 576 and 60 degrees: half 288, projected 288 × 0.5 × 576 / (576 + 249.4) ≈
        // 100.5, offset ≈ 187.5. At 0 degrees the offset is 0. Only the sign follows degrees.
        double angle = Math.toRadians(Math.abs(degrees));
        float half = width * 0.5f;
        double projected = half * Math.cos(angle) * CAMERA_DISTANCE / (CAMERA_DISTANCE + half * Math.sin(angle));
        return (float) ((half - projected) * Math.signum(degrees));
    }

    /** The current page takes an app while it has a free cell and the launcher is not loading. */
    @Override
    public boolean acceptDrop(DragObject d) {
        Launcher launcher = Launcher.getLauncher(getContext());
        // The current screen number is the index of its page among the children.
        CellLayout page = (CellLayout) getChildAt(launcher.getCurrentWorkspaceScreen());
        // Passing null only tests whether a free cell exists; no position is written.
        return d.dragInfo instanceof AppInfo && !launcher.getWorkspaceLock().isLocked()
                && page.findCellForSpan(null, d.dragInfo.spanX, d.dragInfo.spanY);
    }

    /**
     * Puts the app's icon in the first free cell of the current page (tapping it launches the app)
     * and leaves the spring-loaded state.
     */
    @Override
    public void onDrop(DragObject d) {
        final Launcher launcher = Launcher.getLauncher(getContext());
        final AppInfo app = (AppInfo) d.dragInfo;
        CellLayout page = (CellLayout) getChildAt(launcher.getCurrentWorkspaceScreen());
        int[] cell = new int[2];
        // The same search as acceptDrop, this time writing the found column and row into cell.
        page.findCellForSpan(cell, app.spanX, app.spanY);
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.app_icon, page, false);
        icon.applyFromApplicationInfo(app);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.startActivitySafely(v, app.intent, app, "workspace");
            }
        });
        page.addViewToCellLayout(icon, -1, NO_ID, new CellLayout.LayoutParams(cell[0], cell[1], app.spanX, app.spanY), true);
        // Back to the normal state, animated, once the icon is on the page.
        setState(WorkspaceState.NORMAL, true);
    }
}
