// Stand-in for the shrunk support library's rounded bitmap drawable that the first commit was
// built against: draws its bitmap clipped to a rounded rectangle, or to a circle.
package android.support.v4.a.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class b extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint();
    private final RectF dst = new RectF();
    private final Matrix matrix = new Matrix();
    private final int width;
    private final int height;
    private boolean circular;
    private float cornerRadius;

    b(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        int density = res.getDisplayMetrics().densityDpi;
        width = bitmap.getScaledWidth(density);
        height = bitmap.getScaledHeight(density);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /** True draws a circle of the smaller side; false keeps the corner radius. */
    public void a(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    /** The corner radius in pixels. */
    public void a(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    /** Smooths the rounded edge and the scaled bitmap. */
    public void a() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        dst.set(getBounds());
        matrix.setScale(dst.width() / bitmap.getWidth(), dst.height() / bitmap.getHeight());
        matrix.postTranslate(dst.left, dst.top);
        paint.getShader().setLocalMatrix(matrix);
        if (circular) {
            float radius = Math.min(dst.width(), dst.height()) / 2f;
            canvas.drawCircle(dst.centerX(), dst.centerY(), radius, paint);
        } else {
            canvas.drawRoundRect(dst, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
