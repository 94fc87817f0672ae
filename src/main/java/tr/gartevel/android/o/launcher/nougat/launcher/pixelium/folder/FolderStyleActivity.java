/*
 * Shows the folder style choices as rows of icon and checkbox, reusing the drawer style screen's
 * layouts, and stores the chosen value when Save is tapped. onCreate reads the parallel entry and
 * value arrays, marks the row whose value matches the stored preference, and hands the list to an
 * inner adapter that reads the activity's fields. Tapping an unchecked row moves selectedIndex
 * there and redraws every row. Cancel, or Save with nothing selected, closes without writing.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.folder;

import android.app.Activity;
import android.content.Context;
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

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

/**
 * Same single-choice picker as the drawer style screens, but it saves the folder style preference.
 */
public class FolderStyleActivity extends Activity implements View.OnClickListener {

	Button saveButton;
	Button cancelButton;
	ListView styleListView;
	String[] styleEntries;
	String[] styleValues;
	// Icons are matched to entries by index.
	final int[] styleIcons = { R.drawable.folder_style_nougat, R.drawable.folder_style_kitkat, R.drawable.folder_style_material };
	/**
	 * Stays -1 when the stored style matches no value, so Save then writes nothing.
	 */
	int selectedIndex = -1;

	@Override
	public void onClick(View view) {
		if (view.equals(saveButton)) {
			if (selectedIndex >= 0) {
				LauncherPrefs.setFolderStyle(this, styleValues[selectedIndex]);
			}
			finish();
		} else if (view.equals(cancelButton)) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer_style);

		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		styleEntries = getResources().getStringArray(R.array.pref_folder_style_entries);
		styleValues = getResources().getStringArray(R.array.pref_folder_style_values);
		String currentStyle = LauncherPrefs.getFolderStyle(this);
		for (int i = 0; i < styleValues.length; i++) {
			// The match ignores case and the loop does not stop at the first hit, so with values
			// "a" and "A" and a stored "a", index 1 wins.
			if (currentStyle.compareToIgnoreCase(styleValues[i]) == 0) {
				selectedIndex = i;
			}
		}

		styleListView = (ListView) findViewById(R.id.listView_drawer_styles);
		styleListView.setAdapter(new StyleAdapter(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private final class StyleAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public StyleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public final int getCount() {
			// Rows are counted from the entries but saved from the values and icons by the same
			// index, so the arrays must line up.
			return styleEntries.length;
		}

		public final Object getItem(int position) {
			return styleValues[position];
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.drawer_style_list_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.styleIcon);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.styleChecked);
			icon.setImageResource(styleIcons[position]);
			checkBox.setText(styleEntries[position]);
			// The listener is cleared first because a recycled row may still hold another
			// position's listener, which setChecked would otherwise fire.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(selectedIndex == position);
			// The checked row is not clickable, so a tap cannot uncheck it and once chosen one row
			// stays selected.
			checkBox.setClickable(selectedIndex != position);
			if (selectedIndex != position) {
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
						selectedIndex = position;
						// Redrawing rebinds every row, which unchecks the old row and locks the
						// new one.
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}
}
