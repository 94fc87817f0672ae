/*
 * A single-method contract for objects that can be told to refresh.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

public abstract interface Refreshable {
	public abstract void refresh();
}
