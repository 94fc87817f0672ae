package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.UserHandleCompat;

public final class DimensionUtils {
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** Resources.getDrawableForDensity with a theme exists from Lollipop MR1. */
    public static final boolean supportsThemedDensity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    /** ObjectAnimator.ofArgb exists from Lollipop. */
    public static final boolean useArgbAnimator = ATLEAST_LOLLIPOP;
    /** App shortcuts are read from the apps' manifests from KitKat on. */
    public static final boolean supportsManifestShortcuts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The trimmed text, "" for null. */
    public static String toText(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    /** The bitmap as PNG bytes, or null when there is none. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Reserves room for the uncompressed 4-byte pixels: a 192 x 192 bitmap reserves 147456
        // bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** "column IN (1,2,3)" for a set of integer values. */
    public static String buildWhereIn(String column, Set<Integer> values) {
        // An empty set gives "column IN ()".
        return column + " IN (" + TextUtils.join(",", values) + ")";
    }

    /** Side of the square icon bitmaps the launcher keeps: the grid's icon size in pixels. */
    private static int iconBitmapSize(Context context) {
        return pxFromDp(LauncherAppState.getInstance().getGridProfile().iconSize, context.getResources().getDisplayMetrics());
    }

    /**
     * Draws the icon into a square bitmap of the launcher's icon size, keeping its aspect ratio,
     * and adds the profile's badge for a profile other than this one.
     */
    public static Bitmap badgeToBitmap(Drawable icon, UserHandleCompat user, Context context) {
        int size = iconBitmapSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int width = size;
        int height = size;
        // An icon with no intrinsic size fills the whole square.
        if (icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
            float ratio = (float) icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
            // The longer side gets the full size. A 120 x 60 icon in a 168 px square has ratio 2,
            // so it is drawn 168 x 84 at top 42.
            if (ratio > 1) {
                height = (int) (size / ratio);
            } else if (ratio < 1) {
                width = (int) (size * ratio);
            }
        }
        // The caller's bounds are restored after drawing, so a drawable shared with a view keeps
        // its place.
        Rect oldBounds = new Rect(icon.getBounds());
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        icon.setBounds(oldBounds);
        // Detaches the bitmap from the canvas before the bitmap is handed on.
        canvas.setBitmap(null);

        // A null user, or this user, gets no badge.
        if (user != null && !UserHandleCompat.myUserHandle().equals(user)) {
            Drawable badged = context.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(context.getResources(), bitmap), user.getUser());
            if (badged instanceof BitmapDrawable) {
                return ((BitmapDrawable) badged).getBitmap();
            }
            // The badged icon is not a plain bitmap, so it is drawn again at the icon size. The
            // null user keeps it from being badged twice.
            return badgeToBitmap(badged, null, context);
        }
        return bitmap;
    }

    /** The bitmap scaled to the launcher's icon size, or itself when it has that size. */
    public static Bitmap normalizeBitmap(Bitmap bitmap, Context context) {
        int size = iconBitmapSize(context);
        // A bitmap already at the icon size comes back as the same object, not a copy.
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return badgeToBitmap(new BitmapDrawable(context.getResources(), bitmap), null, context);
    }

    /**
     * The colour the icon shows most: pixels are sampled on a grid of about samples x samples,
     * fully or nearly transparent ones are skipped, the rest are counted by hue in 36 groups
     * weighted by saturation and brightness, and the average colour of the heaviest group is
     * returned. An icon with no visible pixel gives black.
     */
    public static int getDominantColor(Bitmap bitmap, int samples) {
        // At least 1, so a bitmap smaller than samples is still walked. With 192 px and 20 samples
        // the step is 9, which gives 22 samples per row.
        int stepX = Math.max(1, bitmap.getWidth() / samples);
        int stepY = Math.max(1, bitmap.getHeight() / samples);
        float[] weights = new float[36];
        long[][] sums = new long[36][4];
        float[] hsv = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int color = bitmap.getPixel(x, y);
                // Pixels below half alpha are skipped, so transparent margins do not count.
                if (Color.alpha(color) < 128) {
                    continue;
                }
                Color.colorToHSV(color, hsv);
                // Ten degrees of hue per group: hue 215 falls in group 21. The min keeps the index
                // at 35 or below.
                int group = Math.min(35, (int) (hsv[0] / 10));
                // The small constant lets grey pixels, with zero saturation, still add weight, so
                // an all-grey icon gives its grey rather than black.
                weights[group] += hsv[1] * hsv[2] + 0.001f;
                sums[group][0] += Color.red(color);
                sums[group][1] += Color.green(color);
                sums[group][2] += Color.blue(color);
                sums[group][3]++;
            }
        }
        int best = 0;
        for (int i = 1; i < weights.length; i++) {
            if (weights[i] > weights[best]) {
                best = i;
            }
        }
        long count = sums[best][3];
        // Only when no sampled pixel was visible, since any counted pixel adds weight to some
        // group.
        if (count == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (sums[best][0] / count), (int) (sums[best][1] / count), (int) (sums[best][2] / count));
    }
}
