/*
 * Starts the Launcher activity and checks its home screen views, the What's new dialog, recreation
 * driven by restart flags that the settings write, and workspace gestures. The helpers at the
 * bottom build MotionEvents sharing a down time and dispatch them to the window's decor view; idle
 * drains the main looper so that posted recreations and tap handling run. resetState clears the
 * LauncherAppState singleton after each test.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy.AppsPageView;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.SuperGPagedView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetState() {
        LauncherAppState.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeScreenShowsTheWorkspaceAndTheSearchBar() {
        // setup runs create, start, post-create, resume and visible.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Workspace workspace = launcher.getWorkspace();
        assertTrue(workspace.isShown());
        assertTrue(workspace.getChildAt(0) instanceof CellLayout);

        // Cast so the pages can be reached with getPageAt.
        SuperGPagedView searchBar = (SuperGPagedView) launcher.findViewById(R.id.search_paged_view);
        assertTrue(searchBar.isShown());
        assertEquals(1, searchBar.getChildCount());
        AppsPageView page = (AppsPageView) searchBar.getPageAt(0);
        assertEquals(1, page.getChildCount());
        View item = page.getChildAt(0);
        // The search item fills its page and wears the bar's background.
        assertEquals(page.getWidth(), item.getWidth());
        assertEquals(page.getHeight(), item.getHeight());
        assertTrue(item.getWidth() > 0);
        assertNotNull(item.findViewById(R.id.search_bar_button_item_background).getBackground());
    }

    @Test
    public void whatsNewShowsOnStartAndCloseRestartsTheLauncher() {
        // Nothing dismissed the dialog beforehand, so it appears on the first start.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher first = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Closing the dialog disables it for later starts and recreates the activity, so the
        // controller then holds a new instance.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(LauncherPrefs.isWhatsNewWarningEnabled(app));
        assertNotSame(first, controller.get());
        assertTrue(first.isDestroyed());
    }

    @Test
    public void reloadRequestedByTheSettingsRecreatesTheLauncherOnResume() {
        // Dismissed first, so the dialog plays no part in this test.
        LauncherPrefs.dismissWhatsNewWarning(app);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher first = controller.get();
        LauncherAppState state = LauncherAppState.getInstance();
        // Back from the settings, which flagged a reload with new icons.
        LauncherPrefs.setRestartRequested(app, true);
        LauncherPrefs.setIconCacheResetRequested(app, true);
        // The flags are checked on resume, so a pause and resume is enough to trigger the
        // recreation.
        controller.pause().resume();
        idle();
        assertFalse(LauncherPrefs.isRestartRequested(app));
        assertFalse(LauncherPrefs.isIconCacheResetRequested(app));
        assertNotSame(first, controller.get());
        // The icon cache reset also replaces the LauncherAppState singleton.
        assertNotSame(state, LauncherAppState.getInstance());

        // A restart handed to the app state alone recreates it too, once.
        Launcher second = controller.get();
        // Only the app state's in-memory flag is set here, no prefs.
        LauncherAppState.getInstance().setRestartRequired(true);
        controller.pause().resume();
        idle();
        assertNotSame(second, controller.get());
        assertFalse(LauncherAppState.getInstance().isRestartRequired());
    }

    @Test
    public void workspaceGesturesLaunchTheStoredAppsOnlyWhenSetToLaunchApp() {
        LauncherPrefs.dismissWhatsNewWarning(app);
        // Both gesture prefs are set before the activity starts, and their targets are stored as
        // "package/class" strings.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_gesture_double_tap_key), "launch_app")
                .putString(app.getString(R.string.pref_gesture_swipe_down_key), "launch_app").commit();
        LauncherPrefs.setCustomValue(app, "gestureDoubleTapComponentName", "com.example.mail/com.example.mail.Main");
        LauncherPrefs.setCustomValue(app, "gestureSwipeDownComponentName", "com.example.maps/com.example.maps.Main");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View window = launcher.getWindow().getDecorView();

        doubleTap(window);
        assertEquals("com.example.mail.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        swipe(window, 200, 100, 200, 700);
        Intent swipeDown = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.maps.Main", swipeDown.getComponent().getClassName());
        assertTrue(swipeDown.hasCategory(Intent.CATEGORY_LAUNCHER));

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_gesture_double_tap_key), "do_nothing").commit();
        doubleTap(window);
        // A swipe up is not a swipe down.
        swipe(window, 200, 700, 200, 100);
        // Neither the double tap, now set to do nothing, nor the upward swipe starts an activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Two 30 ms taps 100 ms apart at (100, 100), then the clock moves on 500 ms so that tap
     * handling posted to the main looper runs.
     */
    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        send(view, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        send(view, t, t + 30, MotionEvent.ACTION_UP, 100, 100);
        send(view, t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100);
        send(view, t + 100, t + 130, MotionEvent.ACTION_UP, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /**
     * One down, four moves at quarter steps, then an up 50 ms after the down; e.g. a swipe from y
     * 100 to 700 moves through 250, 400, 550 and 700.
     */
    static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        send(view, t, t, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            send(view, t, t + 10 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        send(view, t, t + 50, MotionEvent.ACTION_UP, x2, y2);
    }

    static void send(View view, long downTime, long time, int action, float x, float y) {
        // Meta state 0; the event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
