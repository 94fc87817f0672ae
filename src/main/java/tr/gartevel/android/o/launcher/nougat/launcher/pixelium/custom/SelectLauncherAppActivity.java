/*
 * Lets the user pick one launchable app from a list, then saves its label and component string in
 * LauncherPrefs under keys passed in the starting intent. onCreate reads those keys, wires the
 * buttons and sets an empty adapter. onResume fills the list with MAIN/LAUNCHER activities, drops
 * one package and sorts the rest by label. Checking a row's checkbox records that row in the
 * activity's selection fields. Save writes either that selection or the built-in Play Store
 * defaults, and then finishes.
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

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherModel;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

public class SelectLauncherAppActivity extends Activity implements View.OnClickListener {

    /**
     * Reads the outer activity's activities list directly, so after notifyDataSetChanged it shows
     * whatever list onResume last assigned.
     */
    private final class AppListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        final class ViewHolder {
            ImageView icon;
            CheckBox checkBox;
        }

        public AppListAdapter(final Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public final int getCount() {
            return SelectLauncherAppActivity.this.activities.size();
        }

        public final Object getItem(int position) {
            return SelectLauncherAppActivity.this.activities.get(position);
        }

        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when one is given. It then rebinds the icon, label, checked state
         * and listener for this position.
         */
        public final View getView(final int position, View convertView, ViewGroup parent) {
            final ResolveInfo info = SelectLauncherAppActivity.this.activities.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.theme_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.themeIcon);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.themeChecked);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The checkbox carries the package name so the listener can read it back from the
            // button it receives.
            holder.checkBox.setTag(info.activityInfo.applicationInfo.packageName);
            holder.icon.setImageDrawable(info.loadIcon(SelectLauncherAppActivity.this.packageManager));
            holder.checkBox.setText(info.loadLabel(SelectLauncherAppActivity.this.packageManager).toString());
            // The old listener is cleared first: on a recycled row it still refers to another
            // position, and setChecked would fire it.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(SelectLauncherAppActivity.this.selectedPosition == position);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    String packageName = (String) button.getTag();
                    // Only a check updates the selection; an uncheck changes nothing, and the
                    // redraw rechecks the row if it is still the selected one, so at most one row
                    // shows checked. Example: checking row 4 while row 2 is selected sets
                    // selectedPosition to 4, and the redraw unchecks row 2.
                    if (isChecked) {
                        selectedInfo = info;
                        selectedPosition = position;
                        storePackage = packageName;
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    AppListAdapter adapter;
    List<ResolveInfo> activities;
    Context context;
    Intent mainIntent;
    PackageManager packageManager;
    ListView appListView;
    String appLabel;
    String storePackage;
    String key;
    String appName;
    Button saveButton;
    Button cancelButton;
    /**
     * -1 means no row has been picked. getView compares this value with each position to set the
     * checkbox.
     */
    int selectedPosition;
    ResolveInfo selectedInfo;
    String storeComponent;

    /**
     * Defaults that Save stores when no row has been picked.
     */
    public SelectLauncherAppActivity() {
        super();
        selectedPosition = -1;
        appLabel = "Google Play Store";
        storePackage = "com.android.vending";
        storeComponent = "com.android.vending/com.google.android.finsky.activities.MainActivity";
    }

    public void onClick(final View view) {
        if (view.equals(this.cancelButton)) {
            this.finish();
            return;
        }
        if (view.equals(this.saveButton)) {
            // The label and the picked row's activity only replace the defaults when a row was
            // actually picked.
            if (selectedInfo != null) {
                appLabel = this.selectedInfo.loadLabel(this.packageManager).toString();
                // Builds a "package/activity" string, for example
                // com.example.app/com.example.app.MainActivity for a row whose package is
                // com.example.app.
                storeComponent = storePackage + "/" + selectedInfo.activityInfo.name;
            }
            // The label is stored under the appNameKey extra and the component under the key
            // extra, both read in onCreate.
            LauncherPrefs.storeCustomValue(context, appName, appLabel);
            LauncherPrefs.setCustomValue(context, key, storeComponent);
            this.finish();
        }
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_hide_apps);
        context = this;
        this.saveButton = (Button) this.findViewById(R.id.btn_save);
        this.cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // If the intent has no extras, getExtras() returns null and the call throws here. The
        // activity is then finished, but the rest of onCreate still runs.
        try {
            key = this.getIntent().getExtras().getString("key");
            appName = this.getIntent().getExtras().getString("appNameKey");
        } catch (Exception ignored) {
            this.finish();
        }
        (this.mainIntent = new Intent("android.intent.action.MAIN", null)).addCategory("android.intent.category.LAUNCHER");
        this.packageManager = this.getPackageManager();
        this.appListView = (ListView) findViewById(R.id.listView_all_apps);
        this.adapter = new AppListAdapter(this);
        // Starts empty and is filled by onResume, so the list is blank until then.
        this.activities = new ArrayList<>();
        this.appListView.setAdapter(this.adapter);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Queries again on every resume, so apps installed or removed while the user was away appear
     * on return.
     */
    public void onResume() {
        super.onResume();
        this.activities = this.getPackageManager().queryIntentActivities(this.mainIntent, 0);
        if (this.activities != null) {
            // Leave this launcher itself out of the list
            for (int i = 0, size = this.activities.size(); i < size; ++i) {
                try {
                    if (this.activities.get(i).activityInfo.packageName.equals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime")) {
                        this.activities.remove(i);
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
            // Sorting puts the rows in label order. Row positions and selectedPosition both refer
            // to this sorted list.
            Collections.sort(activities, new LauncherModel.AppLabelComparator(packageManager));
            this.adapter.notifyDataSetChanged();
        }
    }

}
