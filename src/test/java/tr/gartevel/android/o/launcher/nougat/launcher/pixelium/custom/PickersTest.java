/*
 * Drives the launcher's settings pickers as real activities: three style screens, a hide-apps list
 * and an app chooser for a gesture. The row helper makes the given ListView measure and lay out so
 * its row views exist, then returns the check box of one row. Tests click those boxes and the Save
 * or Cancel buttons, then read back what LauncherPrefs stored. The hide-apps test also installs
 * model callbacks to count drawer reloads and checks the restart intent that Save sends to
 * Launcher.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.AppInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherModel;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.TestApps;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.folder.FolderStyleActivity;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** The check box of a list row, as the list lays it out on screen. */
    static CheckBox row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Without a layout pass the list has no child rows and getChildAt would return null. 1000
        // by 2000 is tall enough for every row these tests touch.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only the style list uses styleChecked. Every other list, the app lists included, uses
        // themeChecked.
        int checkId = listId == R.id.listView_drawer_styles ? R.id.styleChecked : R.id.themeChecked;
        return list.getChildAt(position).findViewById(checkId);
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume, so its list is filled before
        // a test reads it.
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void styleScreensCheckTheStoredRowAndSaveTheTappedOne() {
        LauncherPrefs.setDrawerStyle(context, "button");
        LauncherPrefs.setDrawerLayoutStyle(context, "Horizontal_Paging");
        LauncherPrefs.setFolderStyle(context, "linear_stack");
        Class<?>[] screens = {DrawerStyleActivity.class, DrawerLayoutStyleActivity.class, FolderStyleActivity.class};
        // These are the row indexes where each screen should find the value stored above, in the
        // order of screens: button is row 1, Horizontal_Paging is row 0, linear_stack is row 2.
        int[] stored = {1, 0, 2};
        for (int i = 0; i < screens.length; i++) {
            Activity picker = open(screens[i].asSubclass(Activity.class));
            assertTrue(row(picker, R.id.listView_drawer_styles, stored[i]).isChecked());
            // Taps row 0, or row 1 when the stored row is 0. That picks pull_up,
            // Vertical_With_Fast_Scrolling and clipped_circle, the values checked after the loop.
            row(picker, R.id.listView_drawer_styles, stored[i] == 0 ? 1 : 0).performClick();
            assertTrue(row(picker, R.id.listView_drawer_styles, stored[i] == 0 ? 1 : 0).isChecked());
            // The list allows one choice, so checking a new row clears the stored one.
            assertFalse(row(picker, R.id.listView_drawer_styles, stored[i]).isChecked());
            picker.findViewById(R.id.btn_save).performClick();
            assertTrue(picker.isFinishing());
        }
        assertEquals("pull_up", LauncherPrefs.getDrawerStyle(context));
        assertEquals("Vertical_With_Fast_Scrolling", LauncherPrefs.getDrawerLayoutStyle(context));
        assertEquals("clipped_circle", LauncherPrefs.getFolderStyle(context));
    }

    @Test
    public void cancelStoresNothing() {
        FolderStyleActivity picker = open(FolderStyleActivity.class);
        row(picker, R.id.listView_drawer_styles, 1).performClick();
        picker.findViewById(R.id.btn_cancel).performClick();
        assertTrue(picker.isFinishing());
        // Cancel writes nothing, not even the tapped row, so the key stays absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains(context.getString(R.string.pref_folder_style_key)));
    }

    @Test
    public void hideAppsListsSortedAppsAndSavesTheHiddenOnes() {
        TestApps.install("com.example.zebra", "Zebra", Color.BLUE);
        TestApps.install("com.example.alpha", "Alpha", Color.GREEN);
        TestApps.install("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime", "Prime", Color.GRAY);
        // Zebra starts hidden, so its row is expected to be checked.
        LauncherPrefs.setHiddenApps(context, Arrays.asList("com.example.zebra"));
        HideAppsActivity screen = open(HideAppsActivity.class);
        ListView list = screen.findViewById(R.id.listView_all_apps);
        // Alpha, this launcher's own entry and Zebra; the prime package is left out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alpha", row(screen, R.id.listView_all_apps, 0).getText().toString());
        assertEquals("Zebra", row(screen, R.id.listView_all_apps, 2).getText().toString());
        assertFalse(row(screen, R.id.listView_all_apps, 0).isChecked());
        assertTrue(row(screen, R.id.listView_all_apps, 2).isChecked());

        // Tapping both rows flips them: Alpha becomes hidden and Zebra is shown again.
        row(screen, R.id.listView_all_apps, 0).performClick();
        row(screen, R.id.listView_all_apps, 2).performClick();
        final int[] binds = {0};
        // Counts bindAllApplications calls to show that Save reloads the model. The other
        // callbacks are left empty.
        LauncherAppState.getInstance().getModel().setCallbacks(new LauncherModel.Callbacks() {
            public void bindAllApplications(ArrayList<AppInfo> apps) {
                binds[0]++;
            }
            public void bindAppsAdded(ArrayList<AppInfo> apps) { }
            public void bindAppsRemoved(ArrayList<AppInfo> apps) { }
            public void bindAppsUpdated(ArrayList<AppInfo> apps) { }
        });
        // Queued work runs before Save. The expected count of two covers the binds from both
        // idles.
        TestApps.idle();
        screen.findViewById(R.id.btn_save).performClick();
        TestApps.idle();
        // The model loaded again for the drawer.
        assertEquals(2, binds[0]);
        List hidden = LauncherPrefs.getHiddenApps(context);
        assertEquals(Arrays.asList("com.example.alpha"), hidden);
        // Save restarts Launcher in a fresh task, with both NEW_TASK and CLEAR_TASK set.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectAppSavesLabelAndComponentUnderTheGivenKeys() {
        ActivityInfo mail = TestApps.install("com.example.mail", "Mail", Color.RED);
        TestApps.install("com.example.maps", "Maps", Color.YELLOW);
        // The extras name the preference keys under which the picked component and label are
        // written.
        Intent start = new Intent(context, SelectLauncherAppActivity.class)
                .putExtra("key", "gestureSwipeDownComponentName").putExtra("appNameKey", "gestureSwipeDownAppName");
        SelectLauncherAppActivity screen = Robolectric.buildActivity(SelectLauncherAppActivity.class, start).setup().get();
        // Rows: this launcher's own entry, Mail, Maps.
        row(screen, R.id.listView_all_apps, 1).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Mail", LauncherPrefs.getSwipeDownAppName(context));
        // The component is stored as package/class, here the ActivityInfo's own package and name.
        assertEquals(mail.packageName + "/" + mail.name, LauncherPrefs.getSwipeDownComponentName(context));
        assertTrue(screen.isFinishing());

        // Of a package with two launcher activities, the picked one is stored, not the one its
        // launch intent names.
        TestApps.install("com.suite", "com.suite.CalendarHome", "Suite Calendar", Color.BLUE);
        ComponentName mailHome = new ComponentName("com.suite", "com.suite.MailHome");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mailHome).nonLocalizedLabel = "Suite Mail";
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mailHome, launcherFilter);
        screen = Robolectric.buildActivity(SelectLauncherAppActivity.class, start).setup().get();
        // In the rebuilt list, row 4 is expected to be Suite Mail.
        row(screen, R.id.listView_all_apps, 4).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Suite Mail", LauncherPrefs.getSwipeDownAppName(context));
        assertEquals("com.suite/com.suite.MailHome", LauncherPrefs.getSwipeDownComponentName(context));

        // With nothing picked and no store app installed, Save stores the Play Store defaults.
        screen = Robolectric.buildActivity(SelectLauncherAppActivity.class, start).setup().get();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Google Play Store", LauncherPrefs.getSwipeDownAppName(context));
        assertEquals("com.android.vending/com.google.android.finsky.activities.MainActivity",
                LauncherPrefs.getSwipeDownComponentName(context));

        // Started without the key extras, the screen finishes at once and key stays null.
        SelectLauncherAppActivity bare = open(SelectLauncherAppActivity.class);
        assertTrue(bare.isFinishing());
        assertNull(bare.key);
    }
}
