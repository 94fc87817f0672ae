/*
 * Models one app shortcut from an app's shortcut XML. The nested holder is filled field by field
 * through its setters, then handed to ShortcutInfoCompatV19, which exposes the icon, short label,
 * intent and rank read-only. The wrapper keeps the holder itself rather than copying its values.
 * Setter calls made after wrapping therefore show up in the getters.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app shortcut read from an app's manifest metadata.
 */
public class ShortcutInfoCompatV19 extends ShortcutInfoCompat {
    private final ShortcutInfoCompatV19ShortcutInfo info;

    public ShortcutInfoCompatV19(Context context, ShortcutInfoCompatV19ShortcutInfo info) {
        this.info = info;
    }

    /**
     * The outer class reads the holder's private fields directly, which Java permits between a
     * nested class and its enclosing class.
     */
    public Drawable getIconDrawable() {
        return info.iconDrawable;
    }

    public String getShortLabel() {
        return info.shortLabel;
    }

    public Intent getIntent() {
        return info.intent;
    }

    /**
     * This is 0 when setRank was never called, since an int field defaults to 0.
     */
    public int getRank() {
        return info.rank;
    }

    /**
     * What the shortcut XML gives for one shortcut element.
     */
    public static class ShortcutInfoCompatV19ShortcutInfo {
        /**
         * Every field stays null (rank stays 0) until its setter is called, so readers must allow
         * for absent values.
         */
        private Drawable iconDrawable;
        private String appPackageName;
        private int rank;
        private String shortcutId;
        private String shortLabel;
        private String longLabel;
        private String disabledMessage;
        private ComponentName componentName;
        private Intent intent;

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setShortcutId(String shortcutId) {
            this.shortcutId = shortcutId;
        }

        public void setShortLabel(String shortLabel) {
            this.shortLabel = shortLabel;
        }

        public void setLongLabel(String longLabel) {
            this.longLabel = longLabel;
        }

        public void setDisabledMessage(String disabledMessage) {
            this.disabledMessage = disabledMessage;
        }

        public void setComponentName(ComponentName componentName) {
            this.componentName = componentName;
        }

        /**
         * The intent is the only field the holder exposes itself, and the outer getIntent returns
         * the same object.
         */
        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }
    }
}
