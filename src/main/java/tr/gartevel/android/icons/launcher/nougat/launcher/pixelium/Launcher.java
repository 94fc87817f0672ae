package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy.AppsCustomizePagedView;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop.DragController;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.DeleteDropTarget;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.SuperGPagedView;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts.DeepShortcutsContainer;

/**
 * The home screen, with the app drawer (AppsCustomizePagedView) over it when opened. The drawer
 * gets its apps from the model, whose callbacks the launcher takes.
 */
public class Launcher extends Activity implements LauncherModel.Callbacks {
    /** The all-apps widget's click. */
    static final String ACTION_ALL_APPS_BUTTON = "tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_APPWIDGET_ALL_APPS_BUTTON";
    /**
     * Milliseconds before the orientation is unlocked after a drop.
     */
    private static final int RESTORE_SCREEN_ORIENTATION_DELAY = 500;

    private Workspace workspace;
    private GestureDetector gestureDetector;
    private boolean homeGestureTouch;
    private LauncherSettings launcherSettings;
    private FrameLayout dragLayer;
    private SuperGPagedView searchBar;
    private AppsCustomizePagedView appsView;
    private DragController dragController;
    private AppLaunchTracker appLaunchTracker;
    private final WorkspaceLock workspaceLock = new WorkspaceLock();
    /**
     * Posted on the workspace, so unlockScreenOrientation can remove a pending run.
     */
    private final Runnable unlockScreenOrientation = new Runnable() {
        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    };
    private final BroadcastReceiver allAppsButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAppsView(true);
        }
    };

    /**
     * Looks through one wrapper only: the context must be the Launcher or wrap it directly.
     */
    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.getInstance().setLauncher(this);
        launcherSettings = new LauncherSettings(this);
        appLaunchTracker = new AppLaunchTracker(this);
        dragController = new DragController(this);
        // The layout must be set before setupViews looks up its views.
        setContentView(R.layout.launcher);
        setupViews();
        // The widget's PendingIntent is the launcher's own, so the broadcast comes from this app.
        IntentFilter filter = new IntentFilter(ACTION_ALL_APPS_BUTTON);
        // RECEIVER_NOT_EXPORTED exists from Tiramisu on. Older versions take the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(allAppsButtonReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(allAppsButtonReceiver, filter);
        }
        // Set only after the views exist, because the bind callbacks go straight to appsView.
        LauncherAppState.getInstance().getModel().setCallbacks(this);
        // A cold start from AllAppsActivity arrives here. Later requests arrive through
        // onNewIntent.
        if (isAllAppsIntent(getIntent())) {
            showAppsView(true);
        }
        if (LauncherPrefs.isWhatsNewWarningEnabled(this)) {
            SettingsActivity.buildWhatsNewDialog(this, this).show();
        }
    }

    private void setupViews() {
        workspace = (Workspace) findViewById(R.id.workspace);
        GridProfile grid = LauncherAppState.getInstance().getGridProfile();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).setGridSize(grid.numColumns, grid.numRows);
        }
        gestureDetector = new GestureDetector(this, new WorkspaceGestureListener());

        searchBar = (SuperGPagedView) findViewById(R.id.search_paged_view);
        searchBar.setLauncher(this);
        searchBar.setSearchBarBackground(getDrawable(R.drawable.search_bar_background));
        searchBar.setSearchContainerBackground(getDrawable(R.drawable.search_container_background));

        dragLayer = (FrameLayout) findViewById(R.id.launcher);
        appsView = (AppsCustomizePagedView) findViewById(R.id.apps_view);
        appsView.setLauncher(this, dragController);
        dragController.addDropTarget((DeleteDropTarget) findViewById(R.id.delete_target));
        dragController.addDropTarget(workspace);
        if (launcherSettings.reserveDrawerRow) {
            // The all-apps button, in the middle of the first page's bottom row.
            CellLayout page = (CellLayout) workspace.getChildAt(0);
            View button = getLayoutInflater().inflate(R.layout.all_apps_button, page, false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppsView(true);
                }
            });
            page.addViewToCellLayout(button, -1, R.id.all_apps_button,
                    new CellLayout.LayoutParams(grid.numColumns / 2, grid.numRows - 1, 1, 1), true);
        }
    }

    /**
     * AllAppsActivity asks for the launcher kept out of the recents, with no action, to show the
     * drawer; the other screens that restart the launcher ask for ACTION_MAIN.
     */
    private static boolean isAllAppsIntent(Intent intent) {
        return intent != null && intent.getAction() == null && (intent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest request.
        setIntent(intent);
        if (isAllAppsIntent(intent)) {
            showAppsView(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(allAppsButtonReceiver);
        // Only the launcher the app state holds clears the callbacks, so an older instance going
        // away cannot unhook a newer one.
        if (LauncherAppState.getInstance().getLauncher() == this) {
            LauncherAppState.getInstance().getModel().setCallbacks(null);
        }
        super.onDestroy();
    }

    /**
     * A drag takes every touch of the window while it runs. The home-screen gestures hear each
     * other touch that goes down while the drawer is closed, also one on a placed icon, which
     * still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An active drag takes the event before the gestures or any view see it.
        if (dragController.onTouchEvent(ev)) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture on ACTION_DOWN, so opening the drawer halfway through does
            // not cut the gesture off.
            homeGestureTouch = !isAppsViewVisible();
        }
        if (homeGestureTouch) {
            // The detector's result is ignored, so the views still get every touch.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Back closes the shortcut popup, else the drawer. */
    @Override
    public void onBackPressed() {
        // Walks from the last child, which is drawn on top.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            if (dragLayer.getChildAt(i) instanceof DeepShortcutsContainer) {
                ((DeepShortcutsContainer) dragLayer.getChildAt(i)).close();
                return;
            }
        }
        if (isAppsViewVisible()) {
            showAppsView(false);
        } else {
            super.onBackPressed();
        }
    }

    /** Back from the settings: a change that asked for a reload builds the launcher again. */
    @Override
    protected void onResume() {
        super.onResume();
        // The what's-new dialog may hand the flag to the app state instead of the settings file.
        if (LauncherPrefs.isRestartRequested(this) || LauncherAppState.getInstance().isRestartRequired()) {
            // Both flags are cleared before recreate, or the new instance would recreate itself
            // again in its own onResume.
            LauncherAppState.getInstance().setRestartRequired(false);
            LauncherPrefs.setRestartRequested(this, false);
            if (LauncherPrefs.isIconCacheResetRequested(this)) {
                LauncherPrefs.setIconCacheResetRequested(this, false);
                // A new state brings a new icon cache, whose database starts over when the icon
                // theme changed; clearing the old one's memory would reload the old rows.
                LauncherAppState.reset();
            }
            recreate();
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The launcher's root view, where the drag view and the shortcut popup are shown. */
    public FrameLayout getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public LauncherSettings getLauncherSettings() {
        return launcherSettings;
    }

    public AppLaunchTracker getAppLaunchTracker() {
        return appLaunchTracker;
    }

    public WorkspaceLock getWorkspaceLock() {
        return workspaceLock;
    }

    /** The workspace shows one page at a time: the first visible one. */
    public int getCurrentWorkspaceScreen() {
        // Falls back to page 0 when no page is visible.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return 0;
    }

    public boolean isAppsViewVisible() {
        return appsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens or closes the drawer over the home screen at once; both paged views hear of the
     * transition.
     */
    void showAppsView(boolean show) {
        // Asking for the current state does nothing, so the listeners never hear of a transition
        // that does not happen.
        if (show == isAppsViewVisible()) {
            return;
        }
        LauncherTransitionListener[] listeners = {appsView, searchBar};
        for (LauncherTransitionListener listener : listeners) {
            // The last argument is true when the drawer closes.
            listener.onLauncherTransitionPrepare(this, false, !show);
        }
        for (LauncherTransitionListener listener : listeners) {
            listener.onLauncherTransitionStart(this, false, !show);
        }
        // The drawer's visibility flips between start and step, so listeners see the old state at
        // start and the new one at step and end.
        appsView.setVisibility(show ? View.VISIBLE : View.GONE);
        for (LauncherTransitionListener listener : listeners) {
            listener.onLauncherTransitionStep(this, 1f);
        }
        for (LauncherTransitionListener listener : listeners) {
            listener.onLauncherTransitionEnd(this, false, !show);
        }
    }

    /**
     * A drag from the drawer has begun: the drawer gives way to the home screen, which turns
     * spring-loaded, and the screen keeps its orientation until the drag is over.
     */
    public void enterSpringLoadedDragMode() {
        // Stays locked until unlockScreenOrientation runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        showAppsView(false);
        workspace.setState(Workspace.WorkspaceState.SPRING_LOADED, true);
    }

    /** The drag ended without placing the app: back to the drawer it came from. */
    public void exitSpringLoadedDragMode() {
        // Only a spring-loaded workspace goes back to the drawer, so calling this without a drag
        // opens nothing.
        if (workspace.getState() == Workspace.WorkspaceState.SPRING_LOADED) {
            workspace.setState(Workspace.WorkspaceState.NORMAL, true);
            showAppsView(true);
        }
    }

    /** Lets the screen turn again: at once, or after a moment so the drop can settle. */
    public void unlockScreenOrientation(boolean immediate) {
        // A pending unlock is dropped first, so a second call restarts the 500 ms wait instead of
        // adding another run.
        workspace.removeCallbacks(unlockScreenOrientation);
        if (immediate) {
            unlockScreenOrientation.run();
        } else {
            workspace.postDelayed(unlockScreenOrientation, RESTORE_SCREEN_ORIENTATION_DELAY);
        }
    }

    /** This launcher has no hotseat, so the message is always about the home screen page. */
    public void showOutOfSpaceMessage(boolean isHotseatFull) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the activity of an icon (v, its bounds telling the system where it starts from), with
     * a toast when it cannot be started. source names where the icon is.
     */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo info, String source) {
        // Copies the intent, so the caller's intent keeps its flags and bounds.
        intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Screen coordinates of the icon, for the system's launch animation.
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight()));
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // The first full bind unlocks the workspace for drops.
        workspaceLock.locked = false;
        appsView.setApps(apps);
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        appsView.addApps(apps);
    }

    @Override
    public void bindAppsRemoved(ArrayList<AppInfo> apps) {
        appsView.removeApps(apps);
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        appsView.updateApps(apps);
    }

    /** The drawer's page transition effect setting. */
    public String getTransitionEffect() {
        return LauncherPrefs.getDrawerTransitionEffect(this);
    }

    /** Opens the system's global search. */
    public void startSearch(Context context) {
        // NEW_TASK, since context need not be an activity.
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a workspace gesture: "launch_app" starts the app stored as "package/class" for it,
     * "do_nothing" does nothing.
     */
    private void runGesture(String gesture, String component) {
        // A value without "/" gives null, and nothing runs.
        ComponentName componentName = ComponentName.unflattenFromString(component);
        if (!"launch_app".equals(gesture) || componentName == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private final class WorkspaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            runGesture(LauncherPrefs.getDoubleTapGesture(Launcher.this), LauncherPrefs.getDoubleTapComponentName(Launcher.this));
            // Consumed whatever the gesture setting is.
            return true;
        }

        /**
         * A fling that goes more down than sideways is a swipe down; one that goes more up opens the
         * drawer when its style is "pull_up".
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Positive velocityY is downwards. A fling of (200, 900) is a swipe down, and one of
            // (200, -900) is a swipe up.
            if (velocityY > Math.abs(velocityX)) {
                runGesture(LauncherPrefs.getSwipeDownGesture(Launcher.this), LauncherPrefs.getSwipeDownComponentName(Launcher.this));
                return true;
            }
            if (-velocityY > Math.abs(velocityX) && "pull_up".equals(LauncherPrefs.getDrawerStyle(Launcher.this))) {
                showAppsView(true);
                return true;
            }
            return false;
        }
    }

    /** Locked while the model loads the apps: the workspace takes no drops until the first bind. */
    public static final class WorkspaceLock {
        /**
         * Starts locked and stays so until bindAllApplications.
         */
        private boolean locked = true;

        public boolean isLocked() {
            return locked;
        }
    }
}
