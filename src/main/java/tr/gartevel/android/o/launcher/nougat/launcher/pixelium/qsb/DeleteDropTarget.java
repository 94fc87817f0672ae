package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb;

import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.AppInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DropTarget;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;

/**
 * The uninstall target over the search bar. It shows while the home screen is spring-loaded (an
 * app is being dragged); an app dropped on it, or flung towards it, is offered to the system's
 * uninstaller.
 */
public class DeleteDropTarget extends TextView implements DropTarget, Workspace.WorkspaceStateListener {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Workspace workspace = Launcher.getLauncher(getContext()).getWorkspace();
        workspace.addStateListener(this);
        // The current state is applied on attach. The listener only reports later changes.
        animateToState(workspace.getState(), null);
    }

    @Override
    public void animateToState(Workspace.WorkspaceState state, AnimatorSet animators) {
        // GONE makes isShown false, so DragController passes over this target for both drops and
        // flings.
        setVisibility(state == Workspace.WorkspaceState.SPRING_LOADED ? VISIBLE : GONE);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Only apps qualify, and only from sources that allow app drop targets.
        return d.dragInfo instanceof AppInfo && d.dragSource.supportsAppInfoDropTarget();
    }

    /** Asks to uninstall the app; the launcher goes back to where the drag started. */
    @Override
    public void onDrop(DragObject d) {
        startUninstall((AppInfo) d.dragInfo);
        // Spring-loaded mode ends only on a real drop; the fling path leaves it to the caller.
        Launcher.getLauncher(getContext()).exitSpringLoadedDragMode();
    }

    public void onFlingToDelete(DragObject d) {
        // A fling is checked the same way as a drop, so anything else flung here is not
        // uninstalled.
        if (acceptDrop(d)) {
            startUninstall((AppInfo) d.dragInfo);
        }
    }

    private void startUninstall(AppInfo app) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", app.componentName.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
