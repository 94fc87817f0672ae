/*
 * On a key-down arrow, turns the key into a one-cell step, adds it to the icon's cell from its
 * CellLayout.LayoutParams, and gives focus to the sibling whose top-left cell lies there.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.view.KeyEvent;
import android.view.View;

/**
 * Arrow keys on an icon of a CellLayout page move the focus to the icon in the next cell that way.
 */
public final class KeyHandler {
    private KeyHandler() {
    }

    /** True when the key moved the focus. */
    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Other actions, and views not placed directly in a CellLayout, are not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getParent() instanceof CellLayout)) {
            return false;
        }
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dx = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dx = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dy = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dy = 1;
                break;
            default:
                return false;
        }
        CellLayout page = (CellLayout) v.getParent();
        CellLayout.LayoutParams from = (CellLayout.LayoutParams) v.getLayoutParams();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Only a child's top-left cell is matched: from (2,3), left looks for a child at
            // (1,3), so a wider icon covering that cell but starting at (0,3) is missed.
            if (lp.cellX == from.cellX + dx && lp.cellY == from.cellY + dy) {
                return child.requestFocus();
            }
        }
        return false;
    }
}
