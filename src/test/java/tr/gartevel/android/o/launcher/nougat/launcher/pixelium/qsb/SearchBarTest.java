/*
 * Starts a full Launcher with a fake Google app installed and drives its search bar, a paged view,
 * with slow synthetic drags. pull sends the touch stream, frame moves the clock 16 ms and draws
 * the whole window so the scroll advances, and settle runs sixty frames. The tests check the
 * search button and a long pull past the start edge. Depending on a preference, that pull launches
 * Google's assist or the Google app 100 ms after the bar settles. They also check that a short
 * pull launches nothing and that the blocker's wash tracks the workspace state.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.TestApps;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchBarTest {
    static final String GOOGLE = "com.google.android.googlequicksearchbox";
    final Context app = RuntimeEnvironment.getApplication();
    Launcher launcher;
    SuperGPagedView searchBar;

    @Before
    public void start() {
        // Dismissed first so the launcher starts without that notice.
        LauncherPrefs.dismissWhatsNewWarning(app);
        TestApps.install(GOOGLE, "Google", Color.WHITE);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        searchBar = (SuperGPagedView) launcher.findViewById(R.id.search_paged_view);
    }

    @After
    public void resetState() {
        // Resets the LauncherAppState singleton so its state does not carry into the next test.
        LauncherAppState.reset();
    }

    @Test
    public void tappingTheSearchButtonStartsTheSystemSearch() {
        searchBar.findViewById(R.id.search_bar_button).performClick();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void pullingTheBarFarPastItsStartOpensGoogleNowOnceSettled() {
        setGoogleNow(true);
        pull(0.5f);
        // The request waits for the page to settle, then 100 ms more.
        for (int frame = 0; searchBar.assistPending && frame < 60; frame++) {
            frame();
        }
        assertFalse(searchBar.assistPending);
        // 99 ms is one short of the delay, so nothing starts yet. The next millisecond fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent assist = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_ASSIST, assist.getAction());
        assertEquals(GOOGLE, assist.getPackage());
    }

    @Test
    public void withGoogleNowOffThePullLaunchesTheGoogleApp() {
        setGoogleNow(false);
        pull(0.5f);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GOOGLE, shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aShortPullOpensNothing() {
        setGoogleNow(true);
        // A third of the width reaches 0.66 of the effect; a quarter stays below it.
        pull(0.25f);
        assertFalse(searchBar.assistPending);
        settle();
        // Waits twice the 100 ms delay, so a late launch would still show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void blockerWashFollowsTheWorkspaceState() {
        Workspace workspace = launcher.getWorkspace();
        QsbBlockerView blocker = (QsbBlockerView) launcher.findViewById(R.id.search_blocker);
        assertEquals(0, washAlpha(blocker));
        // The change is animated, so the state is switching and the wash still reads 0.
        workspace.setState(Workspace.WorkspaceState.SPRING_LOADED, true);
        assertTrue(workspace.isSwitchingState());
        assertEquals(0, washAlpha(blocker));
        // 500 ms outlasts the spring-load animation. The wash turns on only once switching has
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(workspace.isSwitchingState());
        assertEquals(100, washAlpha(blocker));
        // Without animation the wash drops back to 0 at once.
        workspace.setState(Workspace.WorkspaceState.NORMAL, false);
        assertEquals(0, washAlpha(blocker));
    }

    static int washAlpha(QsbBlockerView blocker) {
        // A 4 by 4 bitmap is enough, and pixel (1, 1) samples the drawn wash.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        blocker.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(1, 1));
    }

    void setGoogleNow(boolean on) {
        // commit writes synchronously, so the value is in place before the pull.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_desktop_allow_google_now_key), on).commit();
    }

    /** Drags the bar rightwards, past its start edge, by the given part of its width, slowly. */
    void pull(float part) {
        // With part 0.5 the drag covers half the bar's width, in ten equal steps 100 ms apart and
        // an up at 1100 ms. That is slow enough not to count as a fling.
        float distance = part * searchBar.getWidth();
        long t = SystemClock.uptimeMillis();
        send(t, t, MotionEvent.ACTION_DOWN, 10);
        for (int i = 1; i <= 10; i++) {
            send(t, t + 100 * i, MotionEvent.ACTION_MOVE, 10 + distance * i / 10);
        }
        send(t, t + 1100, MotionEvent.ACTION_UP, 10 + distance);
    }

    void send(long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 20, 0);
        searchBar.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs frames until the snap back has surely stopped. */
    void settle() {
        for (int i = 0; i < 60; i++) {
            frame();
        }
    }

    /** One frame: the clock moves on and the screen is drawn, which moves the scroll. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        View root = launcher.getWindow().getDecorView();
        // A new bitmap the size of the decor view is made each frame. createBitmap rejects a zero
        // size, so the window must already be laid out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
