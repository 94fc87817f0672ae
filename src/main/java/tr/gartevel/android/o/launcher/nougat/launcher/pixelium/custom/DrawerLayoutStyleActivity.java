/*
 * Lets the user pick one app-drawer layout style from a list and saves it to the launcher
 * preferences. onCreate pairs the entry and value string arrays with an icon array by index, marks
 * the row whose value matches the stored style, and binds the list through StyleAdapter. The
 * shared selectedIndex field is the only selection state: the adapter's checkbox listeners write
 * it and the Save button reads it. Cancel, or Save with nothing selected, just closes the screen.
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

public class DrawerLayoutStyleActivity extends Activity implements View.OnClickListener {

	Button saveButton;
	Button cancelButton;
	ListView styleListView;
	ArrayList styleItems;
	StyleAdapter styleAdapter;
	Context context;
	String[] styleValues;
	/**
	 * Index into styleValues and styleItems of the chosen row; -1 means the stored style matched
	 * no value, and in that case Save writes nothing.
	 */
	int selectedIndex = -1;

	
	@Override
	public void onClick(View view) {
		if (view.equals(saveButton)) {
			
			if (selectedIndex >= 0) {
				LauncherPrefs.setDrawerLayoutStyle(this, styleValues[selectedIndex]);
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
		
		// The loop below indexes styleValues and styleIcons by the positions of styleEntries, so
		// all three must list the styles in the same order, with the other two at least as long as
		// the entries.
		String[] styleEntries = getResources().getStringArray(R.array.pref_drawer_layout_style_entries);
		styleValues = getResources().getStringArray(R.array.pref_drawer_layout_style_values);
		int[] styleIcons = { R.drawable.drawer_layout_style_kitkat_horizontal, R.drawable.drawer_layout_style_vertical_scrolling };
		String currentStyle = LauncherPrefs.getDrawerLayoutStyle(this);
		
		styleItems = new ArrayList();
		
		for (int i = 0; i < styleEntries.length; i++) {
			
			// Case is ignored, so a stored value that differs only in letter case still selects
			// its row; if several values match, the last one wins.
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
			
			// The listener is removed before setChecked so that rebinding a recycled row does not
			// fire the previous row's listener and overwrite selectedIndex.
			holder.checkBox.setOnCheckedChangeListener(null);
			
			if (selectedIndex == position) {
				holder.checkBox.setChecked(true);
				// The selected row cannot be clicked, so it can't be unchecked; the selection only
				// moves when another row is checked.
				holder.checkBox.setClickable(false);
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setClickable(true);

				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

						// position is captured per bind; notifyDataSetChanged then rebinds every
						// visible row, unchecking the old selection and locking the new one.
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
