package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of countX by countY equal cells. Each child sits in the cells its LayoutParams name; a
 * full-screen child takes the whole page instead.
 */
public class CellLayout extends ViewGroup {
    /**
     * Both counts must stay at least 1, since onMeasure divides by them.
     */
    private int countX = 1;
    private int countY = 1;
    private int cellWidth;
    private int cellHeight;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    /**
     * Index -1 appends the child. childId becomes the view id of a child that has none yet. Returns
     * false, adding nothing, when the cells named by params lie outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // Full-screen children skip the check. On a 5 x 6 grid, a 2 x 1 item at cellX 4 is refused
        // because 4 + 2 > 5.
        if (!params.isFullscreen && (params.cellX < 0 || params.cellY < 0
                || params.cellX + params.cellHSpan > countX || params.cellY + params.cellVSpan > countY)) {
            return false;
        }
        // A child that already has an id keeps it.
        if (child.getId() == NO_ID) {
            child.setId(childId);
        }
        addView(child, index, params);
        return true;
    }

    /**
     * Finds the first free area of spanX by spanY cells, row by row from the top left, and puts its
     * top left cell into cellXY when given. The cells of the children placed in the grid are taken.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        boolean[][] occupied = new boolean[countX][countY];
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.isFullscreen) {
                // A full-screen child covers the whole page, so no span can fit.
                return false;
            }
            // Spans that run past the grid are clipped, so the array indexes stay in range.
            for (int x = lp.cellX; x < Math.min(countX, lp.cellX + lp.cellHSpan); x++) {
                for (int y = lp.cellY; y < Math.min(countY, lp.cellY + lp.cellVSpan); y++) {
                    occupied[x][y] = true;
                }
            }
        }
        // Rows are scanned in the outer loop, so the topmost free area wins, then the leftmost one
        // in that row.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(occupied, x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFree(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Integer division leaves the remainder at the right and bottom unused: 1000 px over 6
        // cells gives 166 px cells and 4 px spare.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / countY;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = lp.isFullscreen ? width : lp.cellHSpan * cellWidth;
            int childHeight = lp.isFullscreen ? height : lp.cellVSpan * cellHeight;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Full-screen children sit at 0, 0 and ignore the padding.
            int left = lp.isFullscreen ? 0 : getPaddingLeft() + lp.cellX * cellWidth;
            int top = lp.isFullscreen ? 0 : getPaddingTop() + lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * The cell (cellX, cellY) of the top left corner and the number of cells taken across and
     * down.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        public boolean isFullscreen;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
