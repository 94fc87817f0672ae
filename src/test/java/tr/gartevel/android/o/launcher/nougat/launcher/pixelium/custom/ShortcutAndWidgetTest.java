/*
 * Covers the small entry activities and the all-apps widget. openShortcutDialog registers a
 * competing home activity so this launcher is not the default, starts LauncherActivityShortcut,
 * and returns the dialog of its fragment tagged "dialog". The tests click its buttons and read the
 * next started activity. Other tests check that the shortcut and AllAppsActivity start Launcher
 * and finish when no rival exists, that FakeHomeActivity sets a layout and a menu, and that the
 * widget's update and click produce the label and the broadcast.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAppWidgetManager;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.widget.AllAppsButtonWidget;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAndWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();

    AlertDialog openShortcutDialog() {
        // Another home app that the system prefers makes this launcher not the default one.
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // The high priority lets this filter outrank the launcher's own home filter.
        home.setPriority(1000);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
        ActivityController<LauncherActivityShortcut> controller = Robolectric.buildActivity(LauncherActivityShortcut.class).setup();
        // Idling lets the fragment transaction commit, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("dialog");
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void shortcutAsksToBecomeDefaultHome() {
        AlertDialog dialog = openShortcutDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The positive button leads to the system's home settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Each pass opens a fresh dialog. The neutral and negative buttons both go straight to
        // Launcher.
        for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            openShortcutDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shortcutStartsTheLauncherAtOnceWhenItIsTheDefaultHome() {
        // No rival home is registered here, so the launcher starts at once with no dialog.
        LauncherActivityShortcut shortcut = Robolectric.buildActivity(LauncherActivityShortcut.class).setup().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertTrue(shortcut.isFinishing());

        AllAppsActivity allApps = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(allApps.isFinishing());
    }

    @Test
    public void fakeHomeShowsItsLayoutAndMenu() {
        FakeHomeActivity fake = Robolectric.buildActivity(FakeHomeActivity.class).setup().get();
        // One child under the content frame shows that the activity set its layout.
        assertEquals(1, ((ViewGroup) fake.findViewById(android.R.id.content)).getChildCount());
        assertTrue(fake.onCreateOptionsMenu(new RoboMenu(fake)));
    }

    @Test
    public void widgetUpdateShowsTheButtonAndItsClickBroadcastsTheId() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update for a new id and inflates its layout, so the
        // views below show what the update set.
        int id = widgets.createWidget(AllAppsButtonWidget.class, R.layout.all_apps_toggle);
        View view = widgets.getViewFor(id);
        TextView label = view.findViewById(R.id.allAppsToggleTextView);
        assertEquals(app.getString(R.string.all_apps_button_label), label.getText().toString());
        // The text size is a float while getDimensionPixelSize rounds, hence the 0.5 tolerance.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.all_apps_icon_text_size_for_widget), label.getTextSize(), 0.5f);
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.all_apps_icon_text_padding_for_widget), label.getPaddingTop());
        view.findViewById(R.id.allAppsToggleRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last broadcast is taken, because others may have been sent earlier.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.intent.ACTION_APPWIDGET_ALL_APPS_BUTTON", broadcast.getAction());
        // The -1 default makes a missing extra fail the check.
        assertEquals(id, broadcast.getIntExtra("all_apps_widget_id", -1));
    }
}
