package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the LegacyPagedView beside it, the active page drawn opaque. The
 * pager finds it by the id page_indicator among its siblings.
 */
public class LegacyPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int pageCount;
    private int activePage;

    public LegacyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In dp: a 3 dp radius, with 12 dp between dot centres. At density 2 these are 6 px and 24
        // px.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 12 * density;
        paint.setColor(Color.WHITE);
        // Hidden until the pager shows it for a scroll.
        setAlpha(0f);
    }

    public void setActivePage(int pageCount, int activePage) {
        // Redraws only when the count or the active page changes.
        if (this.pageCount != pageCount || this.activePage != activePage) {
            this.pageCount = pageCount;
            this.activePage = activePage;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row. Width 300 with 5 dots 24 apart puts the first at 102 and the last at
        // 198. A count of 0 draws nothing.
        float x = (getWidth() - (pageCount - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // Inactive dots at 90 of 255, about 35% opacity.
            paint.setAlpha(i == activePage ? 255 : 90);
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }
}
