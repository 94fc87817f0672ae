package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DragSource;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DropTarget;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.ItemInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.DeleteDropTarget;

/**
 * Drags an item across the launcher. The launcher hands it every touch of its window first; while a
 * drag runs it takes them all. A bitmap copy of the dragged view (the drag view) follows the finger
 * in the launcher's drag layer; on release the item goes to the drop target under the finger, or to
 * the delete target when the finger was flung towards it.
 */
public class DragController {
    /** Slower flings (dp per second) are drops. */
    private static final int FLING_TO_DELETE_MIN_VELOCITY = 1000;
    /** A fling counts as towards the delete target up to this angle off the line to its centre. */
    private static final double FLING_TO_DELETE_MAX_ANGLE = Math.toRadians(35);

    private final Launcher launcher;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final int[] layerLocation = new int[2];
    private final int[] viewLocation = new int[2];
    /** The drag in progress, null when there is none. */
    private DropTarget.DragObject dragObject;
    private DragOptions options;
    /** False while a deferred drag waits for the finger to move far enough. */
    private boolean dragStarted;
    private VelocityTracker velocityTracker;
    /** The finger at the last ACTION_DOWN, in drag layer coordinates. */
    private float downX;
    private float downY;
    /** Where the finger holds the drag view. */
    private float offsetX;
    private float offsetY;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Targets are views; the first one under the finger takes the drop. */
    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Lifts a copy of v under the finger that went down on it; the views below lose that touch.
     * Unless options defer it, the drag starts at once and the launcher goes into spring-loaded mode.
     */
    public void startDrag(View v, DragSource source, ItemInfo info, DragOptions options) {
        FrameLayout dragLayer = launcher.getDragLayer();
        long now = SystemClock.uptimeMillis();
        // Views under the finger get a synthetic ACTION_CANCEL so they drop their own press or
        // long-press handling. It uses downX and downY, so an ACTION_DOWN must have passed through
        // onTouchEvent first.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        dragLayer.dispatchTouchEvent(cancel);
        cancel.recycle();

        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        ImageView dragView = new ImageView(v.getContext());
        dragView.setImageBitmap(bitmap);
        dragView.setScaleX(source.getIntrinsicIconScaleFactor());
        dragView.setScaleY(source.getIntrinsicIconScaleFactor());
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(v.getWidth(), v.getHeight()));
        locate(v, viewLocation);
        // Keeps the finger's grip on the view. With the finger down at (120, 300) on a view at
        // (100, 260), the offset is (20, 40), so a finger at (200, 400) puts the drag view at
        // (180, 360).
        offsetX = downX - viewLocation[0];
        offsetY = downY - viewLocation[1];

        dragObject = new DropTarget.DragObject();
        dragObject.dragInfo = info;
        dragObject.dragSource = source;
        dragObject.dragView = dragView;
        this.options = options;
        velocityTracker = VelocityTracker.obtain();
        // moveTo reads dragObject, so dragObject must be set before this call.
        moveTo(downX, downY);
        dragStarted = options.deferDragCondition == null;
        if (dragStarted) {
            launcher.enterSpringLoadedDragMode();
        }
    }

    /** Gets every touch of the launcher's window; returns true when the drag took it. */
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches arrive in window coordinates. The layer is located again on every event, so
        // every stored point is in drag layer coordinates.
        launcher.getDragLayer().getLocationInWindow(layerLocation);
        float x = ev.getX() - layerLocation[0];
        float y = ev.getY() - layerLocation[1];
        // The down point is recorded even when no drag is running, because startDrag comes later,
        // from a long press, and needs it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        }
        if (dragObject == null) {
            return false;
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                if (!dragStarted && options.deferDragCondition.shouldStartDeferredDrag(Math.hypot(x - downX, y - downY))) {
                    dragStarted = true;
                    options.deferDragCondition.onDeferredDragStart();
                    launcher.enterSpringLoadedDragMode();
                }
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                // A deferred drag that never started is not dropped, and its source is not told;
                // the copy is only removed.
                if (dragStarted) {
                    drop();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragStarted) {
                    // A cancelled drag reports no target and no success to its source.
                    dragObject.dragSource.onDropCompleted(null, dragObject, false, false);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void moveTo(float x, float y) {
        // Hit tests use these rounded values, not the raw float position.
        dragObject.x = Math.round(x);
        dragObject.y = Math.round(y);
        dragObject.dragView.setTranslationX(x - offsetX);
        dragObject.dragView.setTranslationY(y - offsetY);
    }

    private void drop() {
        DragSource source = dragObject.dragSource;
        // A fast enough fling towards the delete target wins over whatever target lies under the
        // finger.
        DeleteDropTarget flingTarget = source.supportsFlingToDelete() ? findFlingTarget() : null;
        if (flingTarget != null) {
            flingTarget.onFlingToDelete(dragObject);
            source.onDropCompleted(flingTarget, dragObject, true, true);
            source.onFlingToDeleteCompleted();
            return;
        }
        DropTarget target = null;
        for (DropTarget candidate : dropTargets) {
            if (isUnderFinger((View) candidate)) {
                target = candidate;
                break;
            }
        }
        // A target under the finger that refuses still reaches the source, with accepted false.
        // With no target, the source gets null.
        boolean accepted = target != null && target.acceptDrop(dragObject);
        if (accepted) {
            target.onDrop(dragObject);
        }
        source.onDropCompleted((View) target, dragObject, false, accepted);
    }

    /** The shown delete target that the finger was flung towards, fast enough, if any. */
    private DeleteDropTarget findFlingTarget() {
        velocityTracker.computeCurrentVelocity(1000);
        float vx = velocityTracker.getXVelocity();
        float vy = velocityTracker.getYVelocity();
        // The minimum is in dp per second, scaled to pixels: 1000 at density 2.75 gives 2750 px/s.
        float minVelocity = FLING_TO_DELETE_MIN_VELOCITY * launcher.getResources().getDisplayMetrics().density;
        if (Math.hypot(vx, vy) < minVelocity) {
            return null;
        }
        for (DropTarget candidate : dropTargets) {
            if (candidate instanceof DeleteDropTarget && ((View) candidate).isShown()) {
                View view = (View) candidate;
                locate(view, viewLocation);
                double toTargetX = viewLocation[0] + view.getWidth() / 2f - dragObject.x;
                double toTargetY = viewLocation[1] + view.getHeight() / 2f - dragObject.y;
                // The raw difference is in [0, 2π], and the min folds it to [0, π]. A fling at
                // 170° towards a target at -170° differs by 340°, which folds to 20°, inside 35°.
                double angle = Math.abs(Math.atan2(vy, vx) - Math.atan2(toTargetY, toTargetX));
                if (Math.min(angle, 2 * Math.PI - angle) <= FLING_TO_DELETE_MAX_ANGLE) {
                    return (DeleteDropTarget) candidate;
                }
            }
        }
        return null;
    }

    private boolean isUnderFinger(View view) {
        if (!view.isShown()) {
            return false;
        }
        locate(view, viewLocation);
        // Right and bottom edges are exclusive, so two touching targets never both claim one
        // point.
        return dragObject.x >= viewLocation[0] && dragObject.x < viewLocation[0] + view.getWidth()
                && dragObject.y >= viewLocation[1] && dragObject.y < viewLocation[1] + view.getHeight();
    }

    /** The view's top left corner in drag layer coordinates. */
    private void locate(View view, int[] location) {
        launcher.getDragLayer().getLocationInWindow(layerLocation);
        view.getLocationInWindow(location);
        location[0] -= layerLocation[0];
        location[1] -= layerLocation[1];
    }

    private void endDrag() {
        launcher.getDragLayer().removeView(dragObject.dragView);
        dragObject = null;
        options = null;
        // Each drag gets a new tracker in startDrag; this one must not be used again.
        velocityTracker.recycle();
        velocityTracker = null;
    }
}
