package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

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
    static final String[][] SAMPLE_APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.notes", "Notes"},
            {"com.example.camera", "Camera"}, {"com.example.music", "Music"}, {"com.example.weather", "Weather"},
    };

    @Test
    public void start() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : SAMPLE_APPS) {
            ComponentName component = new ComponentName(app[0], app[0] + ".MainActivity");
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = app[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = app[0];
            packageInfo.applicationInfo.nonLocalizedLabel = app[1];
            pm.installPackage(packageInfo);
            ActivityInfo activityInfo = pm.addActivityIfNotPresent(component);
            activityInfo.nonLocalizedLabel = app[1];
            IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
            filter.addCategory("android.intent.category.LAUNCHER");
            pm.addIntentFilterForActivity(component, filter);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().start().resume().visible().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/launcher.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher screenshot: " + out.getAbsolutePath());
    }
}
