package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.AppInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.BubbleTextView;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.DeepShortcutManagerCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.ShortcutInfoCompatV19;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop.DragOptions;

/**
 * The popup of an app's shortcuts that a long press on its icon opens: a list beside the icon, one
 * row per shortcut, and a tap on a row starts that shortcut. The popup covers the drag layer, so a
 * tap beside the list (or Back) closes it. While it is open the icon is lifted: its copy waits
 * under the finger as a deferred drag, which starts once the finger has moved far enough.
 */
public class DeepShortcutsContainer extends FrameLayout implements View.OnClickListener {
    /** Where the long-pressed icon is. */
    public enum Mode {
        ALL_APPS
    }

    private final Launcher launcher;
    private final BubbleTextView icon;
    private final DeepShortcutManagerCompat shortcutManager;
    private final LinearLayout list;

    private DeepShortcutsContainer(Launcher launcher, BubbleTextView icon, DeepShortcutManagerCompat shortcutManager) {
        super(launcher);
        this.launcher = launcher;
        this.icon = icon;
        this.shortcutManager = shortcutManager;
        list = new LinearLayout(launcher);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(getResources().getColor(R.color.deep_shortcuts_background, null));
        // Clicks on the rows go to the rows' own listeners. Only taps on the empty area around the
        // list reach this one.
        setOnClickListener(this);
    }

    /** Opens the popup of the icon's app; null, and nothing opens, when the app has no shortcuts. */
    public static DeepShortcutsContainer showForIcon(BubbleTextView icon, Mode mode) {
        AppInfo app = (AppInfo) icon.getTag();
        DeepShortcutManagerCompat shortcutManager = DeepShortcutManagerCompat.getInstance(icon.getContext());
        // Each element of the raw list is cast to ShortcutInfoCompatV19 in the loop below.
        List shortcuts = shortcutManager.queryForShortcutsContainer(app.componentName, null, app.user);
        if (shortcuts.isEmpty()) {
            return null;
        }
        DeepShortcutsContainer container = new DeepShortcutsContainer(Launcher.getLauncher(icon.getContext()), icon, shortcutManager);
        for (Object shortcut : shortcuts) {
            container.addRow((ShortcutInfoCompatV19) shortcut);
        }
        container.show();
        return container;
    }

    private void addRow(final ShortcutInfoCompatV19 shortcut) {
        Context context = getContext();
        int padding = getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_row_padding);
        TextView row = new TextView(context);
        row.setText(shortcut.getShortLabel());
        row.setTextColor(getResources().getColor(R.color.deep_shortcuts_text, null));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        // The icon is requested for the screen's density. With no drawable, the row shows only its
        // label.
        Drawable drawable = shortcutManager.getShortcutIconDrawable(shortcut, getResources().getDisplayMetrics().densityDpi);
        if (drawable != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_icon_size);
            drawable.setBounds(0, 0, size, size);
            row.setCompoundDrawables(drawable, null, null, null);
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.startActivitySafely(v, shortcut.getIntent(), null, "deepshortcut");
                close();
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the list below the icon, or above it when the icon is in the lower half. */
    private void show() {
        FrameLayout dragLayer = launcher.getDragLayer();
        int[] layerLocation = new int[2];
        int[] iconLocation = new int[2];
        dragLayer.getLocationInWindow(layerLocation);
        icon.getLocationInWindow(iconLocation);
        // Both points are in window coordinates; their difference puts the icon in drag layer
        // coordinates.
        int left = iconLocation[0] - layerLocation[0];
        int top = iconLocation[1] - layerLocation[1];
        LayoutParams lp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list is kept inside the layer. With a layer 1080 wide, a list 600 wide and the icon
        // at 700, leftMargin is 480. A list wider than the layer starts at 0.
        lp.leftMargin = Math.max(0, Math.min(left, dragLayer.getWidth() - lp.width));
        // The icon's centre is compared with the layer's centre.
        if (top + icon.getHeight() / 2 < dragLayer.getHeight() / 2) {
            lp.topMargin = top + icon.getHeight();
        } else {
            lp.gravity = Gravity.BOTTOM;
            // The list's bottom edge sits on the icon's top. With a layer 1920 high and the icon
            // at 1500, bottomMargin is 420.
            lp.bottomMargin = dragLayer.getHeight() - top;
        }
        addView(list, lp);
        // Full size, so any tap outside the list lands on this container and closes it.
        dragLayer.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The icon is hidden while the popup is open, because the drag view under the finger
        // stands in for it.
        icon.setVisibility(INVISIBLE);
    }

    /** A tap beside the list. */
    @Override
    public void onClick(View v) {
        close();
    }

    /** Closes the popup and puts the icon back. */
    public void close() {
        launcher.getDragLayer().removeView(this);
        icon.setVisibility(VISIBLE);
    }

    /**
     * The deferred drag starts once the finger has moved further than the start-drag threshold; then
     * the popup goes and onDragStart runs.
     */
    public DragOptions.DeferDragCondition createDeferDragCondition(final Runnable onDragStart) {
        final int threshold = getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold);
        return new DragOptions.DeferDragCondition() {
            @Override
            public boolean shouldStartDeferredDrag(double distanceDragged) {
                // The threshold is strict: a move of exactly the threshold does not start the
                // drag.
                return distanceDragged > threshold;
            }

            @Override
            public void onDeferredDragStart() {
                // Only the popup is removed; the icon stays invisible while the drag goes on,
                // whereas close would show it.
                launcher.getDragLayer().removeView(DeepShortcutsContainer.this);
                onDragStart.run();
            }
        };
    }
}
