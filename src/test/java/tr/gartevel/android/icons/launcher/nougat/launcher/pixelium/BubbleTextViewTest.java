/*
 * Robolectric tests of the drawer's icon view inflated from app_icon, run against a test app
 * installed in setUp. They check that binding an app shows its title, tag and icon bitmap at the
 * grid profile's icon size; that a low-resolution thumbnail is replaced only after the worker
 * looper and then the main looper run; and that the view reports deep shortcuts when the app
 * publishes them.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.DeepShortcutManagerCompatV19Test;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherAppsCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/** The drawer's icon view (layout app_icon). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTextViewTest {
    private Context context;
    private IconCache cache;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestApps.install("com.example.a", "Alpha", Color.GREEN);
        cache = LauncherAppState.getInstance().getIconCache();
    }

    @After
    public void tearDown() {
        TestApps.idle();
        // The icon cache comes from the shared LauncherAppState instance, so it is reset here to
        // keep one test's cached icons out of the next.
        LauncherAppState.reset();
    }

    private AppInfo app(String pkg) {
        // Builds the app from the package's first launcher activity for the current user, with its
        // icon filled in by the shared cache.
        return new AppInfo(LauncherAppsCompat.getInstance(context).getActivityList(pkg, UserHandleCompat.myUserHandle()).get(0), cache);
    }

    private BubbleTextView view() {
        return (BubbleTextView) LayoutInflater.from(context).inflate(R.layout.app_icon, null, false);
    }

    private static Bitmap topIcon(BubbleTextView view) {
        // Index 1 is the top drawable, as getCompoundDrawables returns left, top, right, bottom.
        Drawable top = view.getCompoundDrawables()[1];
        return ((BitmapDrawable) top).getBitmap();
    }

    @Test
    public void showsTheAppsIconAndTitle() {
        AppInfo app = app("com.example.a");
        BubbleTextView view = view();
        view.applyFromApplicationInfo(app);
        assertEquals("Alpha", view.getText().toString());
        assertSame(app, view.getTag());
        assertSame(app.iconBitmap, topIcon(view));
        // The grid size is in dp, so it is converted to pixels before being compared with the
        // drawable's bounds.
        int iconSize = DimensionUtils.pxFromDp(new GridProfile(context).iconSize, context.getResources().getDisplayMetrics());
        assertEquals(iconSize, view.getCompoundDrawables()[1].getBounds().width());
        assertFalse(view.hasDeepShortcuts());
    }

    @Test
    public void aLowResolutionIconIsReplacedOnTheMainThread() {
        AppInfo app = app("com.example.a");
        // Stored, then only the row is left: a low-resolution request reads the thumbnail.
        cache.updatePackage("com.example.a", UserHandleCompat.myUserHandle());
        cache.clear();
        app.lowResolution = true;
        cache.applyIconInfo(app);
        // Only the thumbnail row was available, so the request still leaves the app marked low
        // resolution.
        assertTrue(app.lowResolution);
        Bitmap thumbnail = app.iconBitmap;
        BubbleTextView view = view();
        view.applyFromApplicationInfo(app);
        assertSame(thumbnail, topIcon(view));

        // The full icon is loaded on the worker looper; the view is refreshed on the main thread.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        assertFalse(app.lowResolution);
        // The worker has replaced the app's bitmap, but the view keeps the thumbnail until the
        // main looper runs.
        assertSame(thumbnail, topIcon(view));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app.iconBitmap, topIcon(view));
        // The full icon is about five times the thumbnail's width, within 4 pixels: a 20 pixel
        // thumbnail allows 96 to 104.
        assertEquals(thumbnail.getWidth() * 5, app.iconBitmap.getWidth(), 4);
    }

    @Test
    public void hasDeepShortcutsWhenTheAppPublishesSome() throws Exception {
        // Installs the package that the compat test sets up with published shortcuts.
        DeepShortcutManagerCompatV19Test.installShortcutsApp();
        BubbleTextView view = view();
        view.applyFromApplicationInfo(app(DeepShortcutManagerCompatV19Test.PKG));
        assertTrue(view.hasDeepShortcuts());
    }
}
