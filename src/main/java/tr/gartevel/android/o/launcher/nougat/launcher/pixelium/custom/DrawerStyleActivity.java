/*
 * Shows the app-drawer styles as a list of icon-and-checkbox rows, lets the user choose exactly
 * one, and on Save stores its value through LauncherPrefs.setDrawerStyle. Titles, values and icons
 * are joined by index into StyleItem objects in onCreate, and the row whose value equals the saved
 * style starts out checked. StyleAdapter's checkbox listeners and onClick share the selectedIndex
 * field; Cancel finishes without writing anything.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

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

import java.util.ArrayList;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

public class DrawerStyleActivity extends Activity implements View.OnClickListener {

	Button saveButton;
	Button cancelButton;
	ListView styleListView;
	ArrayList styleItems;
	StyleAdapter styleAdapter;
	Context context;
	String[] styleValues;
	/**
	 * Stays -1 until onCreate finds a value equal to the stored style; while it is -1, no row is
	 * checked and Save only closes the screen.
	 */
	int selectedIndex = -1;

	
	@Override
	public void onClick(View view) {
		if (view.equals(saveButton)) {
			
			if (selectedIndex >= 0) {
				LauncherPrefs.setDrawerStyle(this, styleValues[selectedIndex]);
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
		
		context = this;
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		styleListView = (ListView) findViewById(R.id.listView_drawer_styles);
		
		// styleIcons holds one icon per style in the same order as these arrays; the loop reads
		// all three at index i, so their order and lengths have to agree.
		String[] styleEntries = getResources().getStringArray(R.array.pref_drawer_style_entries);
		styleValues = getResources().getStringArray(R.array.pref_drawer_style_values);
		int[] styleIcons = { R.drawable.drawer_style_pull_up, R.drawable.drawer_style_button };
		String currentStyle = LauncherPrefs.getDrawerStyle(this);
		
		styleItems = new ArrayList();
		
		for (int i = 0; i < styleEntries.length; i++) {
			
			// compareToIgnoreCase returns 0 for strings equal apart from case, so a stored value
			// in lower case still matches an upper-case array entry.
			if (currentStyle.compareToIgnoreCase(styleValues[i]) == 0) {
				selectedIndex = i;
			}
			
			StyleItem styleItem = new StyleItem(styleEntries[i], styleValues[i], styleIcons[i]);
			styleItems.add(styleItem);
		}
		
		styleAdapter = new StyleAdapter(this);
		styleListView.setAdapter(styleAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	
	}

	final class StyleItem {
		private String title;
		private String value;
		private int iconRes;

		public StyleItem(String title, String value, int iconRes) {
			super();
			this.title = title;
			this.value = value;
			this.iconRes = iconRes;
		}

		public final String getTitle() {
			return title;
		}

		public final int getIconRes() {
			return iconRes;
		}
		
	}
	
	private final class StyleAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public StyleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public final int getCount() {
			return styleItems.size();
		}

		public final Object getItem(int position) {
			return styleItems.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(final int position, View convertView, ViewGroup parent) {

			StyleItem item = (StyleItem)styleItems.get(position);
			StyleViewHolder holder;
			if (convertView == null) {
				// Rows are recycled: a new row is inflated and its child views cached in a
				// StyleViewHolder tag only when convertView is null.
				convertView = inflater.inflate(R.layout.drawer_style_list_item, null);
				holder = new StyleViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.styleIcon);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.styleChecked);
				convertView.setTag(holder);
			} else {
				holder = (StyleViewHolder) convertView.getTag();
			}
			
			holder.icon.setImageResource(item.getIconRes());
			holder.checkBox.setText(item.getTitle());
			
			// Clearing the listener first keeps setChecked below from triggering a listener left
			// over from an earlier position of this recycled row.
			holder.checkBox.setOnCheckedChangeListener(null);
			
			if (selectedIndex == position) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setClickable(false);
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setClickable(true);

				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

						// Example: with row 0 selected, checking row 1 sets selectedIndex to 1,
						// and the redraw unchecks row 0 and makes row 1 unclickable.
						selectedIndex = position;
						notifyDataSetChanged();
					}
				});
			}
			
			return convertView;
		}

		final class StyleViewHolder {
			ImageView icon;
			CheckBox checkBox;
		}
	}



}
