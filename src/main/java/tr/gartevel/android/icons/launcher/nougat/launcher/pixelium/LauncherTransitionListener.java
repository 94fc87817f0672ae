/*
 * Callbacks for the prepare, start, step and end points of a Launcher transition; step takes a
 * float t, and the others take animated and toWorkspace flags.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

public abstract interface LauncherTransitionListener {
	public abstract void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace);
	public abstract void onLauncherTransitionStart(Launcher launcher, boolean animated, boolean toWorkspace);
	public abstract void onLauncherTransitionStep(Launcher launcher, float t);
	public abstract void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace);
}
