package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.logging.events.proto;

/**
 * A launch log entry's description of where an item sat. Nothing is logged here; the type names
 * the parameters of DragSource.fillInLaunchSourceData.
 */
public class SourceInfo {
}
