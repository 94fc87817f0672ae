/*
 * Builds the option lists for an icon theme picker. getIconPacks returns the default and Nougat
 * icon pack entries. getLayoutStyles returns clipped, masked and orbital previews whose drawables
 * follow the icon shape preference. Each choice is wrapped in an IconOption holding the app's own
 * ApplicationInfo, a styleId equal to the entry's list position, a preview drawable and a
 * localized label. Every branch uses Context.getDrawable on Lollipop and newer and
 * Resources.getDrawable below it, because Context.getDrawable exists only from API 21.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

public final class IconThemeOptions {
	/**
	 * Returns exactly two entries, styleId 0 for the default pack and 1 for the Nougat pack, so a
	 * caller indexing the list by styleId gets the matching entry.
	 */
	public static List getIconPacks(Context context) {

		context.getPackageManager();

		List iconPacks = new ArrayList();

		Drawable defaultIcon;

		// The default preview is the platform's generic app icon. If loading it throws, the app's
		// transparent mipmap is used instead, and an exception from that fallback reaches the
		// caller.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				defaultIcon = context.getDrawable(android.R.mipmap.sym_def_app_icon);
			} catch (Exception ex) {
				defaultIcon = context.getDrawable(R.mipmap.ic_transparent);
			}
		} else {
			try {
				defaultIcon = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
			} catch (Exception ex) {
				defaultIcon = context.getResources().getDrawable(R.mipmap.ic_transparent);
			}
		}

		iconPacks.add(new IconOption(context.getApplicationInfo(), 0, defaultIcon, context.getString(R.string.icon_theme_icon_pack_default)));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			iconPacks.add(new IconOption(context.getApplicationInfo(), 1, context.getDrawable(R.mipmap.ic_launcher_home_nougat), context.getString(R.string.icon_theme_icon_pack_nougat)));
		} else {
			iconPacks.add(new IconOption(context.getApplicationInfo(), 1, context.getResources().getDrawable(R.mipmap.ic_launcher_home_nougat), context.getString(R.string.icon_theme_icon_pack_nougat)));
		}

		return iconPacks;
	}

	/**
	 * Always returns three entries with styleIds 0, 1 and 2 for clipped, masked and orbital, in
	 * that order; only the preview drawables change with the shape.
	 */
	public static List getLayoutStyles(Context context) {

		List iconLayoutStyles = new ArrayList();

		// The shape string is compared ignoring case, so "Circle" or "SQUARE" match as well; a
		// value matching neither falls through to the last branch.
		if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getDrawable(R.drawable.shape_layout_style_circle_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getDrawable(R.drawable.shape_layout_style_circle_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getDrawable(R.drawable.shape_layout_style_circle_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			} else {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			}
		} else if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getDrawable(R.drawable.shape_layout_style_square_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getDrawable(R.drawable.shape_layout_style_square_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getDrawable(R.drawable.shape_layout_style_square_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			} else {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getResources().getDrawable(R.drawable.shape_layout_style_square_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getResources().getDrawable(R.drawable.shape_layout_style_square_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getResources().getDrawable(R.drawable.shape_layout_style_square_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			}
		} else {
			// Used for any unrecognized shape, and identical to the circle branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getDrawable(R.drawable.shape_layout_style_circle_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getDrawable(R.drawable.shape_layout_style_circle_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getDrawable(R.drawable.shape_layout_style_circle_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			} else {
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 0, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_clipped), context.getString(R.string.icon_theme_icon_layout_style_clipped)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 1, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_masked), context.getString(R.string.icon_theme_icon_layout_style_masked)));
				iconLayoutStyles.add(new IconOption(context.getApplicationInfo(), 2, context.getResources().getDrawable(R.drawable.shape_layout_style_circle_orbital), context.getString(R.string.icon_theme_icon_layout_style_orbital)));
			}
		}

		return iconLayoutStyles;
	}

	/**
	 * Plain holder whose fields are public and not final, so callers read or reassign them
	 * directly; the constructor only stores its four arguments.
	 */
	public static final class IconOption {
		public ApplicationInfo appInfo;
		/**
		 * Equals the entry's position in the list it was built for: 0 and 1 in getIconPacks, 0 to
		 * 2 in getLayoutStyles.
		 */
		public int styleId;
		public Drawable icon;
		public String label;

		public IconOption(ApplicationInfo appInfo, int styleId, Drawable icon, String label) {
			this.appInfo = appInfo;
			this.styleId = styleId;
			this.icon = icon;
			this.label = label;
		}
	}
}
