/*
 * Installs six sample apps, takes the Launcher activity through its lifecycle, then lays out and
 * draws its window into a 1080x1920 bitmap that is saved as a PNG. It asserts nothing; the image
 * is the result.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the home screen the way Android would (create, start, resume) with a few apps installed,
 * and writes what it shows to target/launcher.png. An example to run, not a test:
 * mvn test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LauncherStart {
    /**
     * Package and label pairs; entry i is paired with colors[i], so the two arrays need the same
     * length.
     */
    static final String[][] SAMPLE_APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.notes", "Notes"},
            {"com.example.camera", "Camera"}, {"com.example.music", "Music"}, {"com.example.weather", "Weather"},
    };

    @Test
    public void start() throws Exception {
        // One icon colour per sample app, in SAMPLE_APPS order.
        int[] colors = {Color.RED, Color.BLUE, Color.rgb(255, 152, 0), Color.rgb(0, 150, 136), Color.MAGENTA, Color.rgb(63, 81, 181)};
        for (int i = 0; i < SAMPLE_APPS.length; i++) {
            TestApps.install(SAMPLE_APPS[i][0], SAMPLE_APPS[i][1], colors[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().start().resume().visible().get();
        // Lets the model finish loading so the apps are bound before drawing.
        TestApps.idle();
        View root = launcher.getWindow().getDecorView();
        // Measures and lays out by hand at the bitmap's exact size, so the drawing fills the
        // bitmap whatever size the window reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/launcher.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher screenshot: " + out.getAbsolutePath());
    }
}
