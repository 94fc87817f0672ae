package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.view.View;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.logging.events.proto.SourceInfo;

/**
 * Where a drag starts. It says which drop targets may take its items and hears how the drop ended.
 */
public interface DragSource {
    /** Whether its apps may be dropped on a target that acts on the app itself (uninstall). */
    boolean supportsAppInfoDropTarget();

    /** Whether its items may be dropped on a target that removes them from where they are. */
    boolean supportsDeleteDropTarget();

    /** Whether a fling towards the delete target counts as a drop on it. */
    boolean supportsFlingToDelete();

    /** The scale of the drag view against the dragged view. */
    float getIntrinsicIconScaleFactor();

    /** Comes after onDropCompleted of a fling to the delete target. */
    void onFlingToDeleteCompleted();

    /** target is the drop target under the finger (null for none); success tells whether it took the item. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    /** Describes, for the launch log, where an item launched from this source sat. */
    void fillInLaunchSourceData(View v, ItemInfo info, SourceInfo target, SourceInfo launchTarget);
}
