/*
 * Drives the launcher's app drawer in Robolectric with touch and key events built by hand and sent
 * through the window's decor view, then checks the pages, icons, drag layer, toasts and started
 * intents that result. Each test installs packages through TestApps, then either calls open, which
 * starts the launcher and swipes the drawer up, or calls start alone. The fields controller,
 * launcher and drawer are reset by each start, and downTime ties every event of one gesture to its
 * ACTION_DOWN. The idle helpers run the worker and main loopers and move the clock so that
 * loading, broadcasts and animations finish before the assertions.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.AppInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.BubbleTextView;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.CellLayout;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherModel;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.SettingsActivity;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.TestApps;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.DeepShortcutManagerCompatV19Test;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.AllAppsActivity;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.SuperGPagedView;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts.DeepShortcutsContainer;

/** The app drawer as a user meets it: 320 x 470 px, so 4 x 4 icons a page. */
@RunWith(RobolectricTestRunner.class)
public class AppsCustomizePagedViewTest {
    /**
     * The Robolectric application, used to set preferences, send broadcasts and read strings
     * before and after the launcher exists.
     */
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<Launcher> controller;
    Launcher launcher;
    AppsCustomizePagedView drawer;
    /**
     * Down time of the gesture in progress; swipe and longPress set it, and every later touch
     * event passes it so the views treat the events as one gesture.
     */
    long downTime;

    /**
     * Runs before each test, so the warning is already dismissed in preferences when start builds
     * the launcher.
     */
    @Before
    public void dismissWhatsNew() {
        LauncherPrefs.dismissWhatsNewWarning(app);
    }

    /**
     * Runs after each test and calls LauncherAppState.reset, so state held there does not carry
     * into the next test's launcher.
     */
    @After
    public void resetState() {
        LauncherAppState.reset();
    }

    /**
     * setup takes the activity through its lifecycle to a visible, resumed state; idle(50) then
     * lets the model's load reach the drawer. Calling it a second time replaces all three fields
     * with a fresh launcher that reads the current preferences.
     */
    void start() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_view);
        idle(50);
    }

    /** Installs the apps, starts the launcher and swipes the drawer open. */
    void open(String... labels) {
        // The package is the label in lower case without spaces, so "App 03" becomes
        // com.example.app03 with the activity com.example.app03.Main, the name that uninstall also
        // expects.
        for (String label : labels) {
            TestApps.install("com.example." + label.toLowerCase().replace(" ", ""), label, Color.BLUE);
        }
        start();
        // Drags 280 px upward from near the bottom of the 470 px screen over 50 ms, which the
        // tests count on to open the drawer.
        swipe(160, 400, 160, 120, 50);
        idle(50);
    }

    /**
     * TestApps.idle runs eight rounds and moves the main clock 2 ms per round, then the main
     * looper runs for millis more; idle(50) moves the clock about 66 ms in all.
     */
    static void idle(long millis) {
        TestApps.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The metaState is 0. The event goes to the decor view so the whole hierarchy, drag layer
     * included, handles it, and it is recycled once dispatch returns.
     */
    void touch(int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Finger down, four moves and up, over the given time. */
    void swipe(float x1, float y1, float x2, float y2, long millis) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1, downTime);
        moveAndRelease(x1, y1, x2, y2, millis);
    }

    /**
     * Sends four moves at quarter steps of the path, timed at fifths of millis, then the up at the
     * full time. For (160,400)→(160,120) over 50 ms the moves land at y 330, 260, 190 and 120 at
     * t+10, 20, 30 and 40, and the up at t+50. Only the event times advance here, because the
     * clock itself stands still until idle(20) lets the release settle.
     */
    void moveAndRelease(float x1, float y1, float x2, float y2, long millis) {
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, t + millis * i / 5);
        }
        touch(MotionEvent.ACTION_UP, x2, y2, t + millis);
        idle(20);
    }

    /**
     * Window coordinates of the view's middle: the top-left corner from getLocationInWindow plus
     * half the size. These match what the decor view receives.
     */
    static float[] center(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return new float[] {location[0] + v.getWidth() / 2f, location[1] + v.getHeight() / 2f};
    }

    /**
     * A zero-length swipe over 40 ms: the down, four moves on the spot and the up come well before
     * the one-second hold that longPress uses.
     */
    void tap(View v) {
        float[] c = center(v);
        swipe(c[0], c[1], c[0], c[1], 40);
    }

    /** Holds the finger on the view until the long press, and returns where it is. */
    float[] longPress(View v) {
        float[] c = center(v);
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1], downTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return c;
    }

    /** The icons of the loaded pages, page by page, row by row. */
    List<BubbleTextView> icons() {
        // Page children are not read in child order. Each one is placed at cellY * cellCountX +
        // cellX, so with 4 columns the cell (1,2) fills slot 9, and empty slots stay null and are
        // skipped. The result is grid order, page by page.
        List<BubbleTextView> icons = new ArrayList<>();
        for (int page = 0; page < drawer.getChildCount(); page++) {
            ViewGroup layout = (ViewGroup) drawer.getPageAt(page);
            BubbleTextView[] cells = new BubbleTextView[drawer.cellCountX * drawer.cellCountY];
            for (int i = 0; i < layout.getChildCount(); i++) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
                cells[lp.cellY * drawer.cellCountX + lp.cellX] = (BubbleTextView) layout.getChildAt(i);
            }
            for (BubbleTextView cell : cells) {
                if (cell != null) {
                    icons.add(cell);
                }
            }
        }
        return icons;
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (BubbleTextView icon : icons()) {
            titles.add(icon.getText().toString());
        }
        return titles;
    }

    BubbleTextView icon(String title) {
        for (BubbleTextView icon : icons()) {
            // contentEquals compares against the view's CharSequence text. A missing title yields
            // null, which makes a caller such as tap fail.
            if (title.contentEquals(icon.getText())) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Takes the topmost child of the drag layer, when it is an ImageView, as the dragged copy of
     * the icon; null means no copy is shown.
     */
    View dragView() {
        ViewGroup layer = launcher.getDragLayer();
        View last = layer.getChildAt(layer.getChildCount() - 1);
        return last instanceof ImageView ? last : null;
    }

    @Test
    public void swipeUpButtonWidgetAndAllAppsActivityOpenTheDrawerAndBackClosesIt() {
        open();
        SuperGPagedView searchBar = (SuperGPagedView) launcher.findViewById(R.id.search_paged_view);
        assertTrue(launcher.isAppsViewVisible());
        assertTrue(drawer.isShown());
        // Both paged views heard the transition end on the drawer.
        assertTrue(drawer.forceDrawAllChildrenNextFrame && searchBar.forceDrawAllChildrenNextFrame);
        launcher.onBackPressed();
        assertFalse(launcher.isAppsViewVisible());
        assertFalse(drawer.forceDrawAllChildrenNextFrame || searchBar.forceDrawAllChildrenNextFrame);

        // The widget's button works by broadcast, so idle(0) is enough to run the receiver on the
        // main looper.
        app.sendBroadcast(new Intent("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_APPWIDGET_ALL_APPS_BUTTON"));
        idle(0);
        assertTrue(launcher.isAppsViewVisible());
        launcher.onBackPressed();

        // The trampoline starts an activity on creation. Passing that intent to the running
        // launcher through newIntent stands for the user reaching the launcher through it.
        AllAppsActivity trampoline = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
        controller.newIntent(shadowOf(trampoline).getNextStartedActivity());
        assertTrue(launcher.isAppsViewVisible());

        // With the button style the home screen shows the button, and a swipe up opens nothing.
        LauncherPrefs.setDrawerStyle(app, "button");
        // The launcher is rebuilt so it reads the button style just stored.
        start();
        swipe(160, 400, 160, 120, 50);
        assertFalse(launcher.isAppsViewVisible());
        tap(launcher.findViewById(R.id.all_apps_button));
        assertTrue(launcher.isAppsViewVisible());
    }

    @Test
    public void pagesListTheSortedAppsWithoutHiddenOnesAndFollowInstallsAndRemovals() {
        // Both packages exist before open, so the first load already has to leave them out: one
        // through the hidden list, the other by its package.
        TestApps.install("com.example.hidden", "Hidden", Color.RED);
        TestApps.install("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime", "Prime", Color.RED);
        LauncherPrefs.setHiddenApps(app, Collections.singletonList("com.example.hidden"));
        open("Mail", "Maps", "Notes", "Camera", "Music", "Weather", "Clock", "Files", "Photos", "Phone", "Zoo",
                "Books", "Chat", "News", "Video");
        // 15 apps, the launcher's own entry and its settings: 17 on pages of 16.
        assertEquals(2, drawer.getChildCount());
        assertEquals(16, ((ViewGroup) drawer.getPageAt(0)).getChildCount());
        List<BubbleTextView> icons = icons();
        assertEquals(17, icons.size());
        // A strictly negative compare for each neighbouring pair shows the order is sorted and
        // that no two entries compare equal.
        for (int i = 1; i < icons.size(); i++) {
            assertTrue(LauncherModel.getAppNameComparator().compare((AppInfo) icons.get(i - 1).getTag(), (AppInfo) icons.get(i).getTag()) < 0);
        }
        assertFalse(titles().contains("Hidden") || titles().contains("Prime"));
        assertEquals(2, ((AppInfo) icon("Launcher").getTag()).flags);
        assertEquals(SettingsActivity.class.getName(), ((AppInfo) icon("Settings").getTag()).componentName.getClassName());
        // Alphabetically the 17 entries run Books, Camera, Chat, Clock, Files, Launcher, Mail,
        // Maps, Music, News, Notes, Phone, Photos, Settings, Video, Weather, Zoo, so index 15, the
        // last cell of page one, is Weather.
        assertEquals("Weather", titles().get(15));

        TestApps.install("com.example.aardvark", "Aardvark", Color.GREEN);
        // Installing through the shadow package manager tells no one, so the test sends the
        // package broadcast itself, with the package: URI the launcher reads.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.aardvark")));
        idle(50);
        assertEquals("Aardvark", titles().get(0));
        TestApps.uninstall("com.example.zoo");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.zoo")));
        idle(50);
        // 17 entries plus Aardvark, less Zoo, is 17 again.
        assertEquals(17, titles().size());
        assertFalse(titles().contains("Zoo"));
        // An update of a hidden app leaves it hidden, and an added companion package stays out.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.hidden")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime")));
        idle(50);
        assertFalse(titles().contains("Hidden") || titles().contains("Prime"));
    }

    @Test
    public void everyPageOfAThreePageDrawerHoldsItsApps() {
        String[] labels = new String[31];
        for (int i = 0; i < labels.length; i++) {
            // %02d pads to two digits, so App 00 to App 30 sort in numeric order. With the two
            // launcher entries that is 33 icons, on pages of 16, 16 and 1.
            labels[i] = String.format("App %02d", i);
        }
        open(labels);
        // 31 apps, the launcher's own entry and its settings: 33 on pages of 16.
        assertEquals(3, drawer.getChildCount());
        assertEquals(16, ((ViewGroup) drawer.getPageAt(1)).getChildCount());
        assertEquals(33, icons().size());
    }

    @Test
    public void tappingAnIconLaunchesTheAppAndTellsTheTracker() {
        open("Mail");
        tap(icon("Mail"));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
        assertNotNull(started.getSourceBounds());
        // The key holds the component in ComponentName.flattenToShortString form, with the class
        // shortened to ".Main" because it lies inside the package.
        assertEquals(1, app.getSharedPreferences(LauncherAppState.getSharedPreferencesName(), 0)
                .getInt("launches_com.example.mail/.Main", 0));

        // Gone without the launcher hearing of it: the tap says so.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.mail", "com.example.mail.Main"));
        shadowOf(app).checkActivities(true);
        tap(icon("Mail"));
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingBetweenPagesAppliesTheTransitionEffect() {
        // The effect is stored before open so that the drawer reads CubeIn.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_drawer_transition_effect_key), "CubeIn").commit();
        open("A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "B1", "B2", "B3", "B4", "B5", "B6");
        View page0 = drawer.getPageAt(0);
        View page1 = drawer.getPageAt(1);
        // A drag from x 300 to 150 with no up leaves the drawer in the middle of the scroll
        // between page 0 and page 1.
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 300, 300, downTime);
        touch(MotionEvent.ACTION_MOVE, 250, 300, downTime + 100);
        touch(MotionEvent.ACTION_MOVE, 150, 300, downTime + 200);
        int center = drawer.getScrollX() + drawer.getWidth() / 2;
        float progress = drawer.getScrollProgress(center, page0, 0);
        assertTrue(progress > 0.2f);
        // Cube in: each page turns about its edge by 90 degrees per page of scroll.
        assertEquals(90f * progress, page0.getRotationY(), 0.01f);
        assertEquals(90f * drawer.getScrollProgress(center, page1, 1), page1.getRotationY(), 0.01f);

        // The preference changes in the middle of the gesture. The next move is expected to use
        // ZoomIn already, so with a progress of 0.5 page 0 scales to 1 - 0.2 × 0.5 = 0.9.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_drawer_transition_effect_key), "ZoomIn").commit();
        touch(MotionEvent.ACTION_MOVE, 100, 300, downTime + 300);
        center = drawer.getScrollX() + drawer.getWidth() / 2;
        assertEquals(1f - 0.2f * drawer.getScrollProgress(center, page0, 0), page0.getScaleX(), 0.001f);
    }

    @Test
    public void arrowKeysMoveTheFocusBetweenIcons() {
        open("A1", "A2", "A3", "A4", "A5", "A6");
        List<BubbleTextView> icons = icons();
        // The earlier taps leave the window in touch mode, where requestFocus only works on a view
        // that is focusable in touch mode.
        icons.get(0).setFocusableInTouchMode(true);
        icons.get(0).requestFocus();
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(icons.get(1).isFocused());
        // Six apps plus the two launcher entries make two rows of four, so moving down from index
        // 1 reaches index 5.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(icons.get(5).isFocused());
    }

    /**
     * Sends only an ACTION_DOWN to the focused view and returns whether it handled it. This throws
     * if no view holds focus.
     */
    boolean key(int keyCode) {
        View focused = launcher.getWindow().getDecorView().findFocus();
        return focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void longPressDragsTheAppOntoTheFirstFreeCellOfTheHomeScreen() {
        open("Mail");
        BubbleTextView icon = icon("Mail");
        float[] c = longPress(icon);
        // The drawer gives way to the spring-loaded home screen, and a copy of the icon is held.
        assertFalse(launcher.isAppsViewVisible());
        assertEquals(Workspace.WorkspaceState.SPRING_LOADED, launcher.getWorkspace().getState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, launcher.getRequestedOrientation());
        assertTrue(launcher.findViewById(R.id.delete_target).isShown());
        float startX = dragView().getTranslationX();
        float startY = dragView().getTranslationY();
        // A move of (30, 40) from the press point shifts the held copy by the same amount, within
        // half a pixel.
        touch(MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 40, downTime + 300);
        assertEquals(startX + 30, dragView().getTranslationX(), 0.5f);
        assertEquals(startY + 40, dragView().getTranslationY(), 0.5f);

        // Released over an empty home page, the icon lands in the first free cell, (0,0). The
        // orientation lock is then expected to be released only after the later idle(500).
        moveAndRelease(c[0] + 30, c[1] + 40, 200, 300, 1000);
        assertNull(dragView());
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        BubbleTextView dropped = (BubbleTextView) page.getChildAt(0);
        assertSame(icon.getTag(), dropped.getTag());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dropped.getLayoutParams();
        assertEquals(Arrays.asList(0, 0), Arrays.asList(lp.cellX, lp.cellY));
        assertEquals(Workspace.WorkspaceState.NORMAL, launcher.getWorkspace().getState());
        assertFalse(launcher.isAppsViewVisible());
        idle(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());

        tap(dropped);
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // A swipe up that starts on the placed icon opens the drawer.
        c = center(dropped);
        // The swipe starts on the placed icon and moves 280 px up; it must open the drawer and
        // start no activity.
        swipe(c[0], c[1], c[0], c[1] - 280, 50);
        assertTrue(launcher.isAppsViewVisible());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void droppingOnAFullPageSaysSoAndDroppingElsewhereGoesBackToTheDrawer() {
        open("Mail");
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(0);
        // Fills the 4 × 4 page with plain views, column i % 4 and row i / 4, so i = 5 takes cell
        // (1,1) and no cell stays free.
        for (int i = 0; i < 16; i++) {
            page.addViewToCellLayout(new View(launcher), -1, View.NO_ID, new CellLayout.LayoutParams(i % 4, i / 4, 1, 1), true);
        }
        float[] c = longPress(icon("Mail"));
        moveAndRelease(c[0], c[1], 200, 300, 1000);
        assertEquals(app.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isAppsViewVisible());
        assertEquals(Workspace.WorkspaceState.NORMAL, launcher.getWorkspace().getState());
        idle(500);

        // Beside the uninstall target, over the search bar: no target takes it.
        ShadowToast.reset();
        c = longPress(icon("Mail"));
        moveAndRelease(c[0], c[1], 5, 30, 1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(launcher.isAppsViewVisible());
        assertEquals(Workspace.WorkspaceState.NORMAL, launcher.getWorkspace().getState());
        assertEquals(16, page.getChildCount());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void droppingOrFlingingAnAppOnTheUninstallTargetAsksToUninstallIt() {
        open("Mail");
        float[] c = longPress(icon("Mail"));
        float[] target = center(launcher.findViewById(R.id.delete_target));
        moveAndRelease(c[0], c[1], target[0], target[1], 1000);
        assertUninstallAsked();
        assertTrue(launcher.isAppsViewVisible());
        idle(500);

        c = longPress(icon("Mail"));
        // Slowly down, then a quick flick straight up, released well below the target.
        long t = downTime + 1000;
        touch(MotionEvent.ACTION_MOVE, target[0], 350, t + 500);
        touch(MotionEvent.ACTION_MOVE, target[0], 300, t + 1000);
        touch(MotionEvent.ACTION_MOVE, target[0], 270, t + 1015);
        touch(MotionEvent.ACTION_UP, target[0], 250, t + 1025);
        assertUninstallAsked();
        assertTrue(launcher.isAppsViewVisible());
        assertEquals(Workspace.WorkspaceState.NORMAL, launcher.getWorkspace().getState());
    }

    void assertUninstallAsked() {
        // Consumes the next started intent, so a second call checks a newer one.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.mail", intent.getDataString());
    }

    @Test
    public void longPressOnAnAppWithShortcutsShowsThemAndMovingFarStartsTheDrag() throws Exception {
        // Installs the shortcuts app from the compatibility test, whose checked exception is why
        // this test throws Exception.
        DeepShortcutManagerCompatV19Test.installShortcutsApp();
        open();
        BubbleTextView icon = icon("Shortcuts");
        float[] c = longPress(icon);
        // Lifting the finger after the long press keeps the popup open, and the icon under it
        // stays invisible until the popup closes.
        touch(MotionEvent.ACTION_UP, c[0], c[1], downTime + 1000);
        DeepShortcutsContainer popup = popup();
        assertEquals(Arrays.asList("Compose", "Search"), rows(popup));
        // Dark labels on the popup's light background.
        assertTrue(Color.luminance(((TextView) findRow(popup, "Compose")).getCurrentTextColor()) < 0.2f);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals(Workspace.WorkspaceState.NORMAL, launcher.getWorkspace().getState());
        tap(findRow(popup, "Compose"));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("com.example.shortcuts.ComposeActivity", started.getComponent().getClassName());
        assertNull(popup());
        assertEquals(View.VISIBLE, icon.getVisibility());

        c = longPress(icon);
        assertNotNull(popup());
        // A 3 px move leaves the popup in place, while the (40, 60) move that follows closes it
        // and starts the drag from the same press.
        touch(MotionEvent.ACTION_MOVE, c[0] + 3, c[1] + 3, downTime + 1100);
        assertNotNull(popup());
        touch(MotionEvent.ACTION_MOVE, c[0] + 40, c[1] + 60, downTime + 1200);
        assertNull(popup());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(Workspace.WorkspaceState.SPRING_LOADED, launcher.getWorkspace().getState());
        assertNotNull(dragView());
    }

    /**
     * Returns the first shortcuts popup among the drag layer's children, or null when none is
     * open.
     */
    DeepShortcutsContainer popup() {
        ViewGroup layer = launcher.getDragLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof DeepShortcutsContainer) {
                return (DeepShortcutsContainer) layer.getChildAt(i);
            }
        }
        return null;
    }

    static List<String> rows(DeepShortcutsContainer popup) {
        // Reads the popup's first child as the list of rows, each one a TextView.
        ViewGroup list = (ViewGroup) popup.getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    static View findRow(DeepShortcutsContainer popup, String label) {
        ViewGroup list = (ViewGroup) popup.getChildAt(0);
        // indexOf gives -1 for a missing label, and getChildAt then returns null.
        return list.getChildAt(rows(popup).indexOf(label));
    }

    @Test
    public void withTheButtonStylePagesHoldOneRowFewer() {
        LauncherPrefs.setDrawerStyle(app, "button");
        open("A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "B1", "B2");
        tap(launcher.findViewById(R.id.all_apps_button));
        // The button takes one row, leaving 4 × 3 = 12 icons a page; eleven apps plus two make 13,
        // so page two holds one icon.
        assertEquals(3, drawer.cellCountY);
        // 13 entries on pages of 12.
        assertEquals(2, drawer.getChildCount());
        assertEquals(1, ((ViewGroup) drawer.getPageAt(1)).getChildCount());
    }

    @Test
    public void updatesMoveAnAppToItsSortedPlaceAndAPresentAppIsNotAddedTwice() {
        open("Bravo", "Charlie");
        AppInfo charlie = (AppInfo) icon("Charlie").getTag();
        // Renaming the shared AppInfo and passing it to updateApps must move it to its new sorted
        // place. Passing it to addApps afterwards must leave the count at 4, since it is already
        // present.
        charlie.title = "Alpha";
        drawer.updateApps(new ArrayList<>(Collections.singletonList(charlie)));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Launcher", "Settings"), titles());
        drawer.addApps(new ArrayList<>(Collections.singletonList(charlie)));
        assertEquals(4, titles().size());
        drawer.removeApps(new ArrayList<>(Collections.singletonList(charlie)));
        assertEquals(Arrays.asList("Bravo", "Launcher", "Settings"), titles());
    }
}
