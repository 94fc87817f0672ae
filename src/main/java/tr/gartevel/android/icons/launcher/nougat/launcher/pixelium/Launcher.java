package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.SuperGPagedView;

/**
 * The home screen.
 */
public class Launcher extends Activity {
    private Workspace workspace;
    private GestureDetector gestureDetector;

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
        setContentView(R.layout.launcher);
        setupViews();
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
        workspace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        SuperGPagedView searchBar = (SuperGPagedView) findViewById(R.id.search_paged_view);
        searchBar.setLauncher(this);
        searchBar.setSearchBarBackground(getDrawable(R.drawable.search_bar_background));
        searchBar.setSearchContainerBackground(getDrawable(R.drawable.search_container_background));
    }

    /** Back from the settings: a change that asked for a reload builds the launcher again. */
    @Override
    protected void onResume() {
        super.onResume();
        if (LauncherPrefs.isRestartRequested(this)) {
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

    /** The drawer's page transition effect setting. */
    public String getTransitionEffect() {
        return LauncherPrefs.getDrawerTransitionEffect(this);
    }

    /** Opens the system's global search. */
    public void startSearch(Context context) {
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
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            runGesture(LauncherPrefs.getDoubleTapGesture(Launcher.this), LauncherPrefs.getDoubleTapComponentName(Launcher.this));
            return true;
        }

        /** A fling that goes more down than sideways is a swipe down. */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityY > Math.abs(velocityX)) {
                runGesture(LauncherPrefs.getSwipeDownGesture(Launcher.this), LauncherPrefs.getSwipeDownComponentName(Launcher.this));
                return true;
            }
            return false;
        }
    }
}
