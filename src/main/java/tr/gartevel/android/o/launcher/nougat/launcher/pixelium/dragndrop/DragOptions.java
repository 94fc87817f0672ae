package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop;

/**
 * How a drag starts.
 */
public class DragOptions {
    /** When set, the drag waits until the finger has moved far enough for it; null starts it at once. */
    public DeferDragCondition deferDragCondition;

    public interface DeferDragCondition {
        /**
         * distanceDragged is the straight-line distance in drag layer pixels from the down point.
         * It is asked on every move until it returns true.
         */
        boolean shouldStartDeferredDrag(double distanceDragged);

        /** The finger moved far enough: the drag starts now. */
        void onDeferredDragStart();
    }
}
