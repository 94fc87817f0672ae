package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.view.View;

/**
 * A view that items can be dropped on. The DragController asks the target under the finger whether
 * it takes the item, and then hands it over.
 */
public interface DropTarget {
    /** The drag in progress. */
    class DragObject {
        /** The finger, in drag layer coordinates. */
        public int x;
        /**
         * In drag layer pixels, growing downwards.
         */
        public int y;
        /**
         * The dragged item; its spanX and spanY tell how many cells it needs.
         */
        public ItemInfo dragInfo;
        public DragSource dragSource;
        /** The copy of the dragged view that follows the finger. */
        public View dragView;
        /**
         * Whether the drag view stays after the drop until the target has animated it into place.
         * No target here animates, so the drag view goes with the drop either way.
         */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    /**
     * Whether the target takes this item now.
     */
    boolean acceptDrop(DragObject d);

    /**
     * Receives the dragged item.
     */
    void onDrop(DragObject d);
}
