package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.DeepShortcutManagerCompat;

/**
 * An app's icon with its title below (or beside) it, as the app drawer shows it. The view's tag is
 * the item it shows.
 */
public class BubbleTextView extends TextView {
    private final int iconSize;
    private final boolean iconAboveText;
    private IconCache.IconLoadHandle iconLoadRequest;

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Attributes.Styleables.BubbleTextView, defStyle, 0);
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        GridProfile grid = LauncherAppState.getInstance().getGridProfile();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.pxFromSp(grid.iconTextSize, dm));
        setCompoundDrawablePadding(r.getDimensionPixelSize(R.dimen.dynamic_grid_icon_drawable_padding));
        iconAboveText = a.getBoolean(R.styleable.BubbleTextView_iconAboveText, false);
        // Falls back to the grid's icon size when the layout gives none.
        iconSize = a.getDimensionPixelSize(R.styleable.BubbleTextView_iconSize, DimensionUtils.pxFromDp(grid.iconSize, dm));
        // Recycled only after the last read from the array.
        a.recycle();
    }

    /**
     * Shows the app's icon and title. A low-resolution icon is shown until the full one is
     * loaded, which then comes back through reapplyItemInfo.
     */
    public void applyFromApplicationInfo(AppInfo info) {
        Drawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        // setCompoundDrawables draws at the drawable's bounds, so they must be set first.
        icon.setBounds(0, 0, iconSize, iconSize);
        if (iconAboveText) {
            setCompoundDrawables(null, icon, null, null);
        } else {
            setCompoundDrawables(icon, null, null, null);
        }
        setText(info.title);
        setTag(info);
        // A view reused for another item drops its earlier load, so a late icon cannot arrive for
        // the item it showed before.
        if (iconLoadRequest != null) {
            iconLoadRequest.cancel();
            iconLoadRequest = null;
        }
        if (info.lowResolution) {
            iconLoadRequest = LauncherAppState.getInstance().getIconCache().scheduleIconLoad(this, info);
        }
    }

    /** Shows the item again once its icon has been reloaded, if this view still shows it. */
    public void reapplyItemInfo(ItemInfo info) {
        // Compares identity: a view since reused for another item ignores the reload.
        if (getTag() == info) {
            // Cleared before applying again, so applyFromApplicationInfo does not cancel the load
            // that just finished.
            iconLoadRequest = null;
            if (info instanceof AppInfo) {
                applyFromApplicationInfo((AppInfo) info);
            }
        }
    }

    /** Whether the app shown publishes app shortcuts. */
    public boolean hasDeepShortcuts() {
        if (!(getTag() instanceof AppInfo)) {
            return false;
        }
        AppInfo info = (AppInfo) getTag();
        // Queries the shortcut service on every call.
        return !DeepShortcutManagerCompat.getInstance(getContext())
                .queryForShortcutsContainer(info.componentName, null, info.user).isEmpty();
    }
}
