/*
 * Checks how IconCache.getIconForIntent renders an installed app's icon under each stored icon
 * shape, layout style and icon pack. The icon helper writes the shape and style prefs first and
 * only then builds a new cache, so each icon reflects the prefs just written. Pixels are probed at
 * the top-left corner, at a twelfth of the width along the middle row, and at the centre, and are
 * compared with the solid red the test app was installed with. tearDown drains queued work before
 * it resets the app state.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

/** IconCache themes an installed app's icon through IconThemer as the icon settings say. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestApps.install("com.example.red", "Red", Color.RED);
    }

    @After
    public void tearDown() {
        TestApps.idle();
        LauncherAppState.reset();
    }

    /**
     * Saves shape and style before creating the cache and asks for the icon by component, for the
     * current user.
     */
    private Bitmap icon(String shape, String style, String pkg, String className) {
        LauncherPrefs.setIconShape(context, shape);
        LauncherPrefs.setIconLayoutStyle(context, style);
        IconCache cache = new IconCache(context, new GridProfile(context));
        return cache.getIconForIntent(new Intent().setComponent(new ComponentName(pkg, className)),
                UserHandleCompat.myUserHandle());
    }

    /**
     * The app installed in setUp with a solid red icon and a Main activity.
     */
    private Bitmap redIcon(String shape, String style) {
        return icon(shape, style, "com.example.red", "com.example.red.Main");
    }

    @Test
    public void circleDrawsTheIconOnARoundTintedBackdrop() {
        Bitmap icon = redIcon("circle", "clipped");
        int size = icon.getWidth();
        // The rounded drawable clips the corner away.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        // Between the circle's edge and the 74% icon: the red tint, translucent.
        int backdrop = icon.getPixel(size / 12, size / 2);
        assertEquals(255, Color.red(backdrop));
        assertTrue(Color.alpha(backdrop) > 0 && Color.alpha(backdrop) < 255);
        assertEquals(Color.RED, icon.getPixel(size / 2, size / 2));
    }

    @Test
    public void shapeNoneLeavesTheAppIcon() {
        Bitmap icon = redIcon("none", "clipped");
        // With no shape the app's own red reaches the corner, so nothing is clipped and no
        // backdrop is drawn.
        assertEquals(Color.RED, icon.getPixel(0, 0));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void layoutStylesOfTheSquare() {
        Bitmap clipped = redIcon("square", "clipped");
        Bitmap masked = redIcon("square", "masked");
        Bitmap orbital = redIcon("square", "orbital");
        int size = clipped.getWidth();
        // Every style of the square clips the corner to full transparency.
        for (Bitmap icon : new Bitmap[]{clipped, masked, orbital}) {
            assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        }
        // Masked turns the backdrop into the dark mask colour; the others keep the red tint.
        assertTrue(Color.red(masked.getPixel(size / 12, size / 2)) < 0x10);
        assertEquals(255, Color.red(clipped.getPixel(size / 12, size / 2)));
        assertEquals(255, Color.red(orbital.getPixel(size / 12, size / 2)));
        // Orbital draws the icon last at alpha 245 over its silhouette.
        assertEquals(255, Color.alpha(clipped.getPixel(size / 2, size / 2)));
        assertEquals(245, Color.alpha(orbital.getPixel(size / 2, size / 2)));
    }

    @Test
    public void nougatPackReplacesTheSystemCameraIcon() {
        // Installs an app under the stock camera's package and activity names, which the nougat
        // pack recognises.
        TestApps.install("com.android.camera2", "com.android.camera.CameraLauncher", "Camera", Color.BLUE);
        LauncherPrefs.setIconPack(context, "nougat");
        Bitmap icon = icon("none", "clipped", "com.android.camera2", "com.android.camera.CameraLauncher");
        // The colour of the bundled mipmap ic_launcher_camera_nougat.
        assertEquals(0xFF90A4AE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        // With pack "none" the same component shows its installed blue icon again.
        LauncherPrefs.setIconPack(context, "none");
        icon = icon("none", "clipped", "com.android.camera2", "com.android.camera.CameraLauncher");
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
