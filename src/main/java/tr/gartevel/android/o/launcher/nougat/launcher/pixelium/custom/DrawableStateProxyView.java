/*
 * A LinearLayout that mirrors its own pressed and hovered state onto another view, a sibling found
 * by id in the same parent. The target id is read from a styled attribute when the view is built,
 * the target is resolved lazily on the first drawable-state change and then kept, and hover events
 * are left unhandled so they are not consumed here.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Attributes;

public class DrawableStateProxyView extends LinearLayout {

    private int targetViewId;
    private View targetView;

    public DrawableStateProxyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableStateProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a =
                context.obtainStyledAttributes(attrs, Attributes.Styleables.DrawableStateProxyView, defStyleAttr, 0);
        // View.NO_ID marks a missing attribute; the lookup below then finds nothing and no state is
        // forwarded.
        targetViewId = a.getResourceId(0, View.NO_ID);
        a.recycle();

        setFocusable(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // The lookup repeats on each state change until it succeeds; after that the found view is
        // kept for the life of this view, so a later swap of the sibling is not seen.
        if (targetView == null) {
            targetView = ((View)getParent()).findViewById(targetViewId);
        }
        if (targetView != null) {
            targetView.setPressed(isPressed());
            targetView.setHovered(isHovered());
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Do not handle hover.
        return false;
    }
}
