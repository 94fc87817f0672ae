package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

/**
 * Minimal placeholder activity that only shows a layout and a menu.
 */
public class FakeHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_cell);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cab_delete_wallpapers, menu);
        return true;
    }
}
