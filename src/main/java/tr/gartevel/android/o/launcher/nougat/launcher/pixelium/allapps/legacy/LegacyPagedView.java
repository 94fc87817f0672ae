package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.BitSet;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.FlingScroller;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

/**
 * Horizontal pager of pages one view wide, page i at i widths. A drag moves the pages with the
 * finger; on release they snap to the nearest page (or the next one after a fling) on the
 * FlingScroller, and onPageSettled follows when the scroll stops. Pulling past the first or last
 * page hands the amount beyond the edge to onScroll, which turns it into overScrollX.
 * Subclasses build the pages (populate) and fill them (syncPageItems); only the pages from
 * getLowerPageBound to getUpperPageBound of the current page keep their items.
 */
public abstract class LegacyPagedView extends ViewGroup {
    /** The full over-scroll effect is reached after half a page. */
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2f;
    /** A damped over-scroll moves at most this fraction of a page. */
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;
    /** dp per second above which a release turns the page. */
    private static final int FLING_THRESHOLD_VELOCITY = 500;
    /**
     * Upper bound in ms for a snap. The duration grows with the distance left to travel.
     */
    private static final int MAX_SNAP_DURATION = 550;
    /**
     * nextPage holds this when no snap is pending. computeScroll settles only when nextPage holds
     * something else.
     */
    private static final int INVALID_PAGE = -1;

    protected int cellCountX;
    protected int cellCountY;
    protected int currentPage;
    /**
     * False from the moment a drag passes the slop until the snap settles or the view is reset.
     * Item drags may start only while it is true.
     */
    protected boolean pageSettled = true;
    protected float density;
    protected Context context;
    protected boolean fadeInAdjacentScreens = true;
    /**
     * dispatchDraw clears it after one frame.
     */
    protected boolean forceDrawAllChildrenNextFrame;
    protected boolean centerPagesVertically = true;
    /** The scroll x with the over-scroll: below 0 past the first page, beyond the last page's scroll past the last. */
    protected int overScrollX;
    /**
     * [first, last] page in view. dispatchDraw refills it every frame.
     */
    protected int[] tempVisiblePagesRange = new int[2];

    private final FlingScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean dataReady;
    private boolean pagedViewAnimationsEnabled = true;
    /** Pages whose items are not loaded. */
    private final BitSet dirtyPages = new BitSet();
    private LegacyPageIndicator pageIndicator;
    /**
     * Target of the running snap. currentPage takes this value only when the scroller has
     * finished.
     */
    private int nextPage = INVALID_PAGE;
    private boolean dragging;
    /**
     * Kept as a float so that small moves between events add up instead of being lost to rounding
     * in scrollTo.
     */
    private float dragScrollX;
    private float downMotionX;
    private float lastMotionX;

    public LegacyPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Turns FLING_THRESHOLD_VELOCITY from dp/s into px/s.
        density = getResources().getDisplayMetrics().density;
        scroller = new FlingScroller(context);
        // A move farther than this from the down point starts a drag.
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /** Removes the pages and adds them again for the current data. */
    public abstract void populate();

    /** Fills the page with its items. */
    public abstract void syncPageItems(int page);

    public abstract View getPageAt(int index);

    /** The child index of the page at index. */
    protected abstract int reverseIndex(int index);

    /** The first page, around currentPage, whose items are kept loaded. */
    protected abstract int getLowerPageBound(int currentPage);

    /**
     * The last page whose items are kept loaded. The range from the lower bound to this one is
     * inclusive at both ends.
     */
    protected abstract int getUpperPageBound(int currentPage);

    /** Takes the amount in px pulled past the first page (negative) or the last page (positive). */
    protected abstract void onScroll(float amount);

    /** screenCenter is the x of the view's centre in page coordinates, over-scroll included. */
    protected void onPageScrolled(int screenCenter) {
        int width = getMeasuredWidth();
        if (pageIndicator != null && width > 0) {
            // With width 1000 and screenCenter 1500, the page is (1500 - 500) / 1000 = 1.
            // Over-scroll can push this past either end, hence the clamp.
            int page = Math.round((screenCenter - width / 2f) / width);
            pageIndicator.setActivePage(getChildCount(), Math.max(0, Math.min(page, getChildCount() - 1)));
        }
    }

    /** A drag has begun: the pages around the current one come into view and get their items. */
    protected void onStartScroll() {
        loadAssociatedPages(currentPage, false);
    }

    /** Stops any drag or scroll where it is. */
    protected void onPageReset() {
        scroller.forceFinished();
        nextPage = INVALID_PAGE;
        dragging = false;
        pageSettled = true;
    }

    /** The scroll stopped on currentPage: its neighbours get their items, the others lose them. */
    protected void onPageSettled() {
        loadAssociatedPages(currentPage, false);
        if (pageIndicator != null) {
            pageIndicator.setActivePage(getChildCount(), currentPage);
            // The indicator fades out 650 ms after settling, over 250 ms. showScrollingIndicator
            // cancels the fade.
            pageIndicator.animate().alpha(0f).setStartDelay(650).setDuration(250);
        }
    }

    protected final boolean isDataReady() {
        return dataReady;
    }

    protected final void setDataIsReady() {
        dataReady = true;
    }

    public void invalidatePageData() {
        invalidatePageData(currentPage, false);
    }

    /**
     * Builds the pages again and loads the items around page. With immediateAndOnly only page is
     * filled now; its neighbours follow when a scroll starts or settles.
     */
    protected void invalidatePageData(int page, boolean immediateAndOnly) {
        // Calls made before setDataIsReady are dropped, not queued.
        if (!dataReady) {
            return;
        }
        // Reset first, so that a running snap does not settle on an index from the old set of
        // pages.
        onPageReset();
        populate();
        // Clearing first drops the bits of pages beyond the new count. The next line marks every
        // new page dirty, so the load below fills those in range.
        dirtyPages.clear();
        dirtyPages.set(0, getChildCount());
        // The page count may have shrunk. With no pages this gives max(0, min(page, -1)) = 0.
        setCurrentPage(Math.max(0, Math.min(page, getChildCount() - 1)));
        loadAssociatedPages(currentPage, immediateAndOnly);
        requestLayout();
    }

    private void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int count = getChildCount();
        int lower = getLowerPageBound(page);
        int upper = getUpperPageBound(page);
        for (int i = 0; i < count; i++) {
            // Out-of-range pages lose their views (AppsPageView pages only) and become dirty, so
            // they are filled again when they come back into range.
            if (i < lower || i > upper) {
                View layout = getPageAt(i);
                if (layout instanceof AppsPageView) {
                    ((AppsPageView) layout).removeAllViewsOnPage();
                }
                dirtyPages.set(i);
            } else if (dirtyPages.get(i) && (!immediateAndOnly || i == page)) {
                syncPageItems(i);
                dirtyPages.clear(i);
            }
        }
    }

    public void resetToFirstPage() {
        onPageReset();
        setCurrentPage(0);
        loadAssociatedPages(0, false);
    }

    private void setCurrentPage(int page) {
        currentPage = page;
        scrollTo(getScrollForPage(page), 0);
    }

    private int getScrollForPage(int page) {
        return page * getMeasuredWidth();
    }

    private int getMaxScrollX() {
        // max(0, …) keeps the value at 0 when there are no pages, where count - 1 would be -1.
        return Math.max(0, getScrollForPage(getChildCount() - 1));
    }

    /**
     * Where the page stands from the view's centre, in pages: 0 centred, -1 a page or more to the
     * right, 1 a page or more to the left.
     */
    protected float getScrollProgress(int screenCenter, View page, int index) {
        int width = getMeasuredWidth();
        if (width == 0) {
            return 0f;
        }
        // With width 1000, page 2 is centred at 2500. A screenCenter of 2000 gives -0.5.
        float progress = (screenCenter - (getScrollForPage(index) + width / 2f)) / width;
        return Math.max(-1f, Math.min(1f, progress));
    }

    /** The first and last page that the view shows at least partly. */
    protected void getVisiblePages(int[] range) {
        int width = getMeasuredWidth();
        int last = getChildCount() - 1;
        // With width 1000 and scrollX 1500, the first page is 1 and the last is (1500 + 999) /
        // 1000 = 2. With scrollX 1000 the last is 1, so a page that is exactly off screen is not
        // counted.
        int first = width > 0 ? getScrollX() / width : currentPage;
        int end = width > 0 ? (getScrollX() + width - 1) / width : currentPage;
        range[0] = Math.max(0, Math.min(first, last));
        range[1] = Math.max(0, Math.min(end, last));
    }

    protected boolean shouldDrawChild(View child) {
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0f;
    }

    /** How far the pull has gone towards the full effect, from -1 to 1. */
    protected float overScrollFraction(float amount) {
        int width = getMeasuredWidth();
        if (width == 0) {
            return 0f;
        }
        // A pull of 250 px on width 1000 gives 2 * 250 / 1000 = 0.5. Pulls of 500 px and more give
        // 1.
        return Math.max(-1f, Math.min(1f, OVERSCROLL_ACCELERATE_FACTOR * amount / width));
    }

    /** The over-scroll grows twice as fast as the pull, up to one page. */
    protected void acceleratedOverScroll(float amount) {
        float f = overScrollFraction(amount);
        // A zero fraction, from no pull or zero width, leaves overScrollX as it was.
        if (f != 0f) {
            applyOverScroll(amount, Math.round(f * getMeasuredWidth()));
        }
    }

    /** The over-scroll slows down as the pull grows, up to OVERSCROLL_DAMP_FACTOR of a page. */
    protected void dampedOverScroll(float amount) {
        int width = getMeasuredWidth();
        if (width == 0 || amount == 0f) {
            return;
        }
        // Cubic ease-out. On width 1000, a half-page pull gives f = 0.5 and eased = 0.875, so 0.14
        // * 0.875 * 1000 = 122.5, rounded to 123 px. A pull of a page or more gives 140 px.
        float f = 1f - Math.min(1f, Math.abs(amount) / width);
        float eased = 1f - f * f * f;
        applyOverScroll(amount, Math.round(Math.signum(amount) * OVERSCROLL_DAMP_FACTOR * eased * width));
    }

    private void applyOverScroll(float amount, int overScrollAmount) {
        overScrollX = amount < 0 ? overScrollAmount : getMaxScrollX() + overScrollAmount;
        invalidate();
    }

    /** While disabled, onPageScrolled (the page effects) is not called. */
    protected void disablePagedViewAnimations() {
        pagedViewAnimationsEnabled = false;
    }

    protected void enablePagedViewAnimations() {
        pagedViewAnimationsEnabled = true;
    }

    protected void showScrollingIndicator() {
        if (pageIndicator != null) {
            pageIndicator.animate().cancel();
            pageIndicator.setAlpha(1f);
        }
    }

    protected LegacyPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    /** Keeps the real scroll within the pages and reports any part beyond them to onScroll. */
    @Override
    public void scrollTo(int x, int y) {
        int maxScrollX = getMaxScrollX();
        // Past either end the view stays pinned at the edge. overScrollX then changes only if
        // onScroll sets it, through the over-scroll helpers.
        if (x < 0) {
            super.scrollTo(0, y);
            onScroll(x);
        } else if (x > maxScrollX) {
            super.scrollTo(maxScrollX, y);
            onScroll(x - maxScrollX);
        } else {
            overScrollX = x;
            super.scrollTo(x, y);
        }
        if (pagedViewAnimationsEnabled) {
            // The centre in page coordinates, over-scroll included.
            onPageScrolled(overScrollX + getMeasuredWidth() / 2);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, every frame scrolls and asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (nextPage != INVALID_PAGE) {
            currentPage = nextPage;
            nextPage = INVALID_PAGE;
            pageSettled = true;
            onPageSettled();
        }
    }

    private void snapToPage(int page) {
        // A fling past the first or last page snaps back to that page.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        // The snap starts from dragScrollX rather than getScrollX, which is pinned at the edges,
        // so the snap also winds back any over-scroll.
        int startX = Math.round(dragScrollX);
        int delta = getScrollForPage(page) - startX;
        // On width 1000, a delta of 500 px gives 100 + 275 = 375 ms. A full page gives 650 ms,
        // capped to 550.
        int duration = Math.min(MAX_SNAP_DURATION, 100 + Math.abs(delta) * MAX_SNAP_DURATION / Math.max(1, getMeasuredWidth()));
        scroller.startScroll(startX, delta, duration);
        postInvalidateOnAnimation();
    }

    private int getNearestPage() {
        // With width 1000, a dragScrollX of 1400 rounds to page 1 and 1500 rounds to page 2.
        return Math.round(dragScrollX / Math.max(1, getMeasuredWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View page = getChildAt(i);
            // MATCH_PARENT pages fill the content height. Other pages may be shorter and are
            // centred below when centerPagesVertically is set.
            int heightMode = page.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            page.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, heightMode));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            View page = getPageAt(i);
            int left = getScrollForPage(i) + getPaddingLeft();
            int top = getPaddingTop();
            if (centerPagesVertically) {
                // Content height 800 and page height 600 give top = paddingTop + 100.
                top += (contentHeight - page.getMeasuredHeight()) / 2;
            }
            page.layout(left, top, left + page.getMeasuredWidth(), top + page.getMeasuredHeight());
        }
        int target = getScrollForPage(currentPage);
        // Re-aligns after a size change, and clears leftover over-scroll. This is skipped during a
        // drag or snap, so layout never pulls the pages from under the finger.
        if (!dragging && scroller.isFinished() && (getScrollX() != target || overScrollX != target)) {
            scrollTo(target, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The indicator is looked up among the parent's children. If it is absent or of another
        // type, pageIndicator stays null and every indicator call is skipped.
        View indicator = ((View) getParent()).findViewById(R.id.page_indicator);
        if (indicator instanceof LegacyPageIndicator) {
            pageIndicator = (LegacyPageIndicator) indicator;
        }
    }

    /** Draws the pages in view only, unless forceDrawAllChildrenNextFrame asks for all of them once. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        getVisiblePages(tempVisiblePagesRange);
        long drawingTime = getDrawingTime();
        for (int i = 0; i < count; i++) {
            View page = getPageAt(i);
            if (forceDrawAllChildrenNextFrame || (tempVisiblePagesRange[0] <= i && i <= tempVisiblePagesRange[1]
                    && shouldDrawChild(page))) {
                drawChild(canvas, page, drawingTime);
            }
        }
        forceDrawAllChildrenNextFrame = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // Once dragging is true, the gesture is taken from the children and later events arrive in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                checkStartDrag(ev);
                if (dragging) {
                    // A finger moving left (x decreasing) scrolls towards later pages.
                    dragScrollX += lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    scrollTo(Math.round(dragScrollX), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int page = getNearestPage();
                    // The threshold in px/s is 500 * density, so 1000 px/s at density 2. The fling
                    // counts from currentPage, so one fling turns at most one page. Negative
                    // velocity (finger moving left) goes to the next page.
                    if (Math.abs(velocity) > FLING_THRESHOLD_VELOCITY * density) {
                        page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                    }
                    snapToPage(page);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancel snaps to the nearest page with no fling.
                    snapToPage(getNearestPage());
                }
                endTouch();
                break;
        }
        // Always true, so the rest of the gesture comes here.
        return true;
    }

    /** A touch on moving pages catches them where they are. */
    private void touchDown(MotionEvent ev) {
        downMotionX = lastMotionX = ev.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        velocityTracker.addMovement(ev);
        // A touch on a running snap starts a drag at once, without the slop. Dropping nextPage
        // keeps computeScroll from settling.
        if (!scroller.isFinished()) {
            dragScrollX = scroller.getCurrX();
            scroller.forceFinished();
            nextPage = INVALID_PAGE;
            dragging = true;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        if (!dragging && Math.abs(ev.getX() - downMotionX) > touchSlop) {
            // lastMotionX restarts here, so the slop distance does not make the pages jump.
            dragScrollX = getScrollX();
            lastMotionX = ev.getX();
            dragging = true;
            pageSettled = false;
            onStartScroll();
        }
    }

    private void endTouch() {
        // The tracker goes back to the pool. The next touchDown obtains a new one.
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
