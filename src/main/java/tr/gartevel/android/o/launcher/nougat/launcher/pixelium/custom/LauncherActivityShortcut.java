/*
 * Decides what happens when this shortcut is opened: if the launcher is already the default home
 * it starts Launcher straight away, otherwise it shows a dialog asking the user to make it
 * default. The positive button sets awaitingDefaultResult and sends the user to the system home
 * settings or home chooser; when the activity is resumed afterwards, onResume checks the default
 * again and either starts Launcher or shows the dialog once more. The neutral and negative buttons
 * both start Launcher without changing the default. Each path here that starts Launcher also
 * finishes this activity.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.SettingsActivity;

/**
 * Shows a dialog to ask the user to set this launcher as default and launches an activity to open the
 * settings if the user accepts.
 */
public class LauncherActivityShortcut extends Activity {

    /**
     * Set only by the positive button and cleared at the top of the onResume check, so the recheck
     * runs once per trip to the settings; the first onResume after onCreate sees false and does
     * nothing.
     */
    private boolean awaitingDefaultResult = false;

    /**
     * Builds the same dialog on every API level except for the message and positive-button text,
     * which differ at Android M (API 23) and above.
     */
    private void showDefaultLauncherDialog(DialogActionListener defaultLauncherActionListener) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActionDialogFragment dialog = ActionDialogFragment.create();
                dialog.configure(
                        defaultLauncherActionListener, 3, R.mipmap.ic_launcher_home_oreo,
                        getString(R.string.default_launcher_warning_title),
                        getString(R.string.default_launcher_warning_message_m),
                        getString(R.string.default_launcher_warning_positive_button_m),
                        getString(R.string.default_launcher_warning_negative_button),
                        getString(R.string.default_launcher_warning_neutral_button));
                dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Dialog_NoActionBar);
                // show() adds the fragment through the activity's fragment manager under the tag
                // "dialog"; any exception from building or showing it is handled by the catch
                // below.
                dialog.show(getFragmentManager(), "dialog");
            } else {
                ActionDialogFragment dialog = ActionDialogFragment.create();
                dialog.configure(
                        defaultLauncherActionListener, 3, R.mipmap.ic_launcher_home_oreo,
                        getString(R.string.default_launcher_warning_title),
                        getString(R.string.default_launcher_warning_message_pre_m),
                        getString(R.string.default_launcher_warning_positive_button_pre_m),
                        getString(R.string.default_launcher_warning_negative_button),
                        getString(R.string.default_launcher_warning_neutral_button));
                dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Dialog_NoActionBar);
                dialog.show(getFragmentManager(), "dialog");
            }
        } catch (Exception e) {

            // If the dialog cannot be shown, the same message appears as a toast and the home
            // settings or chooser is opened directly, then the activity finishes; a second failure
            // is only logged and leaves the activity open.
            e.printStackTrace();

            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(this,
                            getString(R.string.default_launcher_warning_message_m),
                            Toast.LENGTH_SHORT).show();

                    startActivity(SettingsActivity.homeSettingsIntent());
                } else {
                    Toast.makeText(this,
                            getString(R.string.default_launcher_warning_message_pre_m),
                            Toast.LENGTH_SHORT).show();

                    SettingsActivity.openHomeChooser(getApplicationContext());
                }

                // Finishing here leaves the user in the settings screen or chooser opened above,
                // with no recheck by this activity afterwards.
                finish();

            } catch (Exception fallbackException) {

                fallbackException.printStackTrace();

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before any UI is created, so a launcher that is already the default opens with
        // no dialog.
        if (SettingsActivity.isLauncherDefaultHome(this.getApplicationContext())) {
            // Start Launcher
            Intent i = new Intent(getApplicationContext(), Launcher.class);
            i.setAction(Intent.ACTION_MAIN);
            // NEW_TASK plus CLEAR_TASK starts Launcher in a cleared task, EXCLUDE_FROM_RECENTS
            // keeps that launch out of the recents list, and CATEGORY_DEFAULT is added to the
            // intent; every other Launcher start in this class builds the identical intent, so a
            // change here must be repeated in each of them.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(i);
            finish();
        } else {

            showDefaultLauncherDialog(
                    // Handles the dialog's buttons
                    new DialogActionListener() {
                        @Override
                        public void onPositive() {

                            // Set before leaving for settings so that onResume, which runs when
                            // the user comes back, checks whether the default was actually
                            // changed.
                            awaitingDefaultResult = true;

                            // On M and above the system home-settings screen is opened; below M
                            // openHomeChooser is tried, and a false result is answered with a
                            // toast carrying the clear-default message.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                startActivity(SettingsActivity.homeSettingsIntent());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                if (!SettingsActivity.openHomeChooser(getApplicationContext())) {

                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.default_launcher_warning_message_clear_default),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                if (!SettingsActivity.openHomeChooser(getApplicationContext())) {

                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.default_launcher_warning_message_clear_default),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        // Neutral and negative do the same thing: start Launcher without changing
                        // the default and finish, so the dialog is not shown again.
                        @Override
                        public void onNeutral() {
                            // Start Launcher
                            Intent i = new Intent(getApplicationContext(), Launcher.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(i);
                            finish();
                        }

                        @Override
                        public void onNegative() {
                            // Start Launcher
                            Intent i = new Intent(getApplicationContext(), Launcher.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(i);
                            finish();
                        }
                    }
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: the user taps the positive button, picks this launcher in settings and returns;
        // this block clears the flag, finds the launcher is now default and starts it. If another
        // home was kept, the dialog is shown again.
        if (awaitingDefaultResult) {
            awaitingDefaultResult = false;

            if (SettingsActivity.isLauncherDefaultHome(this.getApplicationContext())) {
                // Start Launcher
                Intent i = new Intent(getApplicationContext(), Launcher.class);
                i.setAction(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(i);
                finish();
            } else {

                // The dialog repeats with the same button behaviour as in onCreate, so the user
                // can retry or open Launcher without making it default.
                showDefaultLauncherDialog(
                        // Handles the dialog's buttons
                        new DialogActionListener() {
                            @Override
                            public void onPositive() {

                                // Setting the flag again lets the next onResume repeat the check,
                                // so the ask-and-check cycle continues until the user picks the
                                // neutral or negative button or the launcher becomes default.
                                awaitingDefaultResult = true;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    startActivity(SettingsActivity.homeSettingsIntent());
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                    if (!SettingsActivity.openHomeChooser(getApplicationContext())) {

                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.default_launcher_warning_message_clear_default),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    if (!SettingsActivity.openHomeChooser(getApplicationContext())) {

                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.default_launcher_warning_message_clear_default),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                            // Same as the onCreate handlers: starts Launcher in a cleared task and
                            // closes this activity.
                            @Override
                            public void onNeutral() {
                                // Start Launcher
                                Intent i = new Intent(getApplicationContext(), Launcher.class);
                                i.setAction(Intent.ACTION_MAIN);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void onNegative() {
                                // Start Launcher
                                Intent i = new Intent(getApplicationContext(), Launcher.class);
                                i.setAction(Intent.ACTION_MAIN);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                startActivity(i);
                                finish();
                            }
                        }
                );
            }
        }
    }
}
