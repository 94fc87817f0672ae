package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;

/**
 * A LegacyPagedView whose items can be dragged out: it listens to their long presses and touches.
 */
public abstract class PagedViewWithDraggableItems extends LegacyPagedView implements View.OnLongClickListener,
        View.OnTouchListener {

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether a drag of the long-pressed item may start: only while the pages stand still and the
     * home screen is not switching state. Subclasses start the drag.
     */
    protected boolean onLongClickItem(View v) {
        // pageSettled is false during a drag and a snap, so a long press on moving pages starts no
        // drag.
        return pageSettled && !Launcher.getLauncher(getContext()).getWorkspace().isSwitchingState();
    }

    /** A finger went down on an item. */
    protected abstract void onTouchDown(MotionEvent ev);

    @Override
    public boolean onLongClick(View v) {
        return onLongClickItem(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is passed on. Other actions are ignored here.
            onTouchDown(ev);
        }
        // The item still handles the touch itself (tap, long press).
        return false;
    }
}
