/*
 * Lists the device's launchable activities with a checkbox each and lets the user mark packages to
 * hide from the launcher. onResume reloads the hidden-package list from LauncherPrefs and queries
 * the package manager afresh, so the list reflects the current state whenever the screen returns;
 * AppListAdapter reads the shared resolveInfos and hiddenPackages fields directly. Checkbox
 * changes only edit hiddenPackages in memory; Save writes it back, forces the launcher model to
 * reload and restarts the launcher, while Cancel closes without saving.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherModel;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

public class HideAppsActivity extends Activity implements View.OnClickListener {

    Button saveButton;
    Button cancelButton;
    ListView appListView;
    AppListAdapter adapter;
    PackageManager packageManager;
    Intent launcherIntent;
    Context context;
    List resolveInfos;
    /**
     * Package names of hidden apps; null until the first onResume, which also fills resolveInfos,
     * so no row is bound before it exists. The row listeners edit it in place.
     */
    List hiddenPackages;

    @Override
    public void onClick(View view) {
        if (view.equals(saveButton)) {

            LauncherPrefs.setHiddenApps(this, hiddenPackages);

            LauncherAppState app = LauncherAppState.getInstance();
            LauncherModel model = app.getModel();
            // The model is forced to reload after the new hidden list has been saved and before
            // the launcher is restarted below.
            model.forceReload();
            
            // restart the launcher
            
            Intent i = new Intent(this, Launcher.class);
            i.setAction(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // NEW_TASK with CLEAR_TASK clears any task already holding the launcher before it
            // starts, so it comes up as a new instance rather than resuming an older one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            startActivity(i);
            finish();
            
        } else if (view.equals(cancelButton)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_hide_apps);
        
        context = this;
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        // Matches MAIN activities in the LAUNCHER category, the ones that appear as app icons;
        // onResume queries the package manager with it.
        launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        packageManager = getPackageManager();

        appListView = (ListView) findViewById(R.id.listView_all_apps);
        adapter = new AppListAdapter(this);
        // Starts empty so the adapter reports zero rows until onResume fills the list.
        resolveInfos = new ArrayList();
        appListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hiddenPackages = LauncherPrefs.getHiddenApps(this);

        resolveInfos = getPackageManager().queryIntentActivities(launcherIntent, 0);

        final String myPackageName = "tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime";
        
        if (resolveInfos != null) {
            // Entries whose package equals myPackageName are dropped before sorting; the loop
            // stops after the first match, so at most one such entry is removed.
            for (int i = 0; i < resolveInfos.size();) {

                ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
                boolean remove = false;
                try {
                    if (info.activityInfo.packageName.equals(myPackageName)) {
                        remove = true;
                    }
                } catch (Exception e) {

                }

                if (remove) {
                    resolveInfos.remove(i);
                    break;
                } else {
                    i += 1;
                }
            }

            // Sorted by label through the model's comparator, so rows appear in the same order on
            // each resume.
            Collections.sort(resolveInfos, new LauncherModel.AppLabelComparator(packageManager));

            adapter.notifyDataSetChanged();
        }

    }

    private final class AppListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AppListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            // The field is read on every call, so the list replaced in onResume is picked up once
            // notifyDataSetChanged runs.
            return resolveInfos.size();
        }

        public final Object getItem(int position) {
            return resolveInfos.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(final int position, View convertView, ViewGroup parent) {

            ResolveInfo info = (ResolveInfo) resolveInfos.get(position);
            AppViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.theme_list_item, null);
                holder = new AppViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.themeIcon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.themeChecked);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }

            // The package name rides on the checkbox tag, so the listener reads the package of
            // whatever app the recycled row currently shows rather than a captured value.
            holder.checkBox.setTag(info.activityInfo.applicationInfo.packageName);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.checkBox.setText(info.loadLabel(packageManager).toString());

            // Removing the listener before setChecked stops the initial check state from being
            // recorded as a user change to hiddenPackages.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (!hiddenPackages.contains(info.activityInfo.applicationInfo.packageName)) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

                    String packageName = (String) button.getTag();

                    PowerUtils.clearState();

                    if (!isChecked) {
                        // Removes every copy, so a package listed more than once becomes visible
                        // again after a single uncheck.
                        while (hiddenPackages.remove(packageName)) {
                        }
                    } else {
                        hiddenPackages.add(packageName);
                    }

                }
            });

            return convertView;
        }

        final class AppViewHolder {
            ImageView icon;
            CheckBox checkBox;
        }
    }

}
