/*
 * Forwards straight to the Launcher activity and then finishes, so this activity shows nothing of
 * its own; the launcher window it starts is flagged to stay out of the recent-apps list.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;

public class AllAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start Launcher
        Intent i = new Intent(getApplicationContext(), Launcher.class);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
        finish();
    }

}
