/*
 * Exercises a paged view through Pager, a subclass that builds a fixed number of 1000 px pages,
 * logs which pages get their items synced and counts settle callbacks. The helpers drag and send
 * feed it synthetic touch streams, then step the main looper and call computeScroll frame by
 * frame, because no drawing pass advances the scroll here. The tests check visible page ranges,
 * scroll progress, which pages keep their items as the current page moves, where a release
 * settles, and how over-scroll is damped or accelerated.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.CellLayout;

@RunWith(RobolectricTestRunner.class)
public class LegacyPagedViewTest {
    static final int WIDTH = 1000;

    /** Pages 1000 px wide whose items are one view; keeps loaded the pages next to the current one. */
    static class Pager extends LegacyPagedView {
        final int pages;
        final List<Integer> synced = new ArrayList<>();
        int settles;

        /**
         * The view is measured and laid out at 1000 by 500, so each page spans WIDTH and page 1
         * sits at scroll WIDTH, which the settle tests expect. Once this returns, synced is
         * expected to hold page 0 only.
         */
        Pager(int pages) {
            super(RuntimeEnvironment.getApplication(), null);
            this.pages = pages;
            setDataIsReady();
            invalidatePageData(0, true);
            measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            layout(0, 0, WIDTH, 500);
        }

        @Override
        public void populate() {
            // Clearing first keeps pages from piling up if populate runs more than once.
            removeAllViews();
            for (int i = 0; i < pages; i++) {
                addView(new AppsPageView(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void syncPageItems(int page) {
            // Each call is logged in order before the page is filled, so tests can compare the
            // exact sequence of synced pages.
            synced.add(page);
            ((AppsPageView) getPageAt(page)).addViewToCellLayout(new View(getContext()), -1, page,
                    new CellLayout.LayoutParams(0, 0, 1, 1), false);
        }

        @Override
        public View getPageAt(int index) {
            return getChildAt(index);
        }

        @Override
        protected int reverseIndex(int index) {
            return index;
        }

        @Override
        protected int getLowerPageBound(int page) {
            // The bounds are clamped to the child range. For page 2 of 4 they give 1 to 3, which
            // is why page 0 ends up with no items.
            return Math.max(0, page - 1);
        }

        @Override
        protected int getUpperPageBound(int page) {
            return Math.min(getChildCount() - 1, page + 1);
        }

        @Override
        protected void onScroll(float amount) {
            // Sends any scroll past an end to the damped curve, so scrollTo beyond the range gives
            // the damped overScrollX values checked below.
            dampedOverScroll(amount);
        }

        @Override
        protected void onPageSettled() {
            // The base handling runs before the count goes up, so settles grows by one per
            // completed settle.
            super.onPageSettled();
            settles++;
        }

        int items(int page) {
            return ((ViewGroup) getPageAt(page)).getChildCount();
        }
    }

    /** Drags by dx px over the given time, releases, and runs frames until the scroll stops. */
    static void drag(Pager pager, float dx, long millis) {
        // All events share one down time. The five moves split the distance and the time evenly:
        // dx -600 over 1000 ms moves 120 px every 200 ms.
        long t = SystemClock.uptimeMillis();
        send(pager, t, t, MotionEvent.ACTION_DOWN, 500);
        for (int i = 1; i <= 5; i++) {
            send(pager, t, t + millis * i / 5, MotionEvent.ACTION_MOVE, 500 + dx * i / 5);
        }
        send(pager, t, t + millis, MotionEvent.ACTION_UP, 500 + dx);
        // Sixty 16 ms frames give about 960 ms, enough for the snap to finish. computeScroll is
        // called by hand on each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    static void send(View view, long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void scrollProgressAndVisiblePagesFollowTheScroll() {
        Pager pager = new Pager(4);
        int[] range = new int[2];
        pager.getVisiblePages(range);
        assertArrayEquals(new int[] {0, 0}, range);
        pager.scrollTo(1500, 0);
        pager.getVisiblePages(range);
        // Scroll 1500 shows x 1500 to 2500. That covers half of page 1 (1000 to 2000) and half of
        // page 2 (2000 to 3000).
        assertArrayEquals(new int[] {1, 2}, range);
        int center = 1500 + WIDTH / 2;
        // The screen centre is 2000 and page 1's centre is 1500, so (2000 - 1500) / 1000 gives
        // 0.5. Page 2's centre at 2500 gives -0.5.
        assertEquals(0.5f, pager.getScrollProgress(center, pager.getPageAt(1), 1), 0.001f);
        assertEquals(-0.5f, pager.getScrollProgress(center, pager.getPageAt(2), 2), 0.001f);
        // Pages further off count as one page away.
        assertEquals(1f, pager.getScrollProgress(center, pager.getPageAt(0), 0), 0.001f);
        assertEquals(-1f, pager.getScrollProgress(center, pager.getPageAt(3), 3), 0.001f);
    }

    @Test
    public void onlyPagesWithinTheBoundsOfTheSettledPageKeepTheirItems() {
        Pager pager = new Pager(4);
        // At first only the current page is filled; a drag fills its neighbour before it shows.
        assertEquals(Arrays.asList(0), pager.synced);
        drag(pager, -600, 1000);
        assertEquals(1, pager.currentPage);
        // After settling on page 1 its bounds are 0 to 2, so page 2 is synced next.
        assertEquals(Arrays.asList(0, 1, 2), pager.synced);
        drag(pager, -600, 1000);
        assertEquals(2, pager.currentPage);
        assertEquals(Arrays.asList(0, 1, 2, 3), pager.synced);
        // Settled on page 2, the bounds are 1 to 3. Page 0 has lost its item while pages 1 and 3
        // hold one each.
        assertEquals(0, pager.items(0));
        assertEquals(1, pager.items(1));
        assertEquals(1, pager.items(3));
    }

    @Test
    public void releaseSettlesOnTheNearestPageOrTheFlungOne() {
        Pager pager = new Pager(3);
        // 300 px is under half a page and slow, so the release snaps back to page 0. That snap
        // still counts as one settle.
        drag(pager, -300, 1000);
        assertEquals(0, pager.currentPage);
        assertEquals(0, pager.getScrollX());
        assertTrue(pager.pageSettled);
        assertEquals(1, pager.settles);
        // A short quick flick turns the page all the same.
        drag(pager, -300, 30);
        assertEquals(1, pager.currentPage);
        assertEquals(WIDTH, pager.getScrollX());
        assertEquals(2, pager.settles);
        // Going back past the first page settles on it.
        drag(pager, 1500, 1000);
        assertEquals(0, pager.currentPage);
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void pullingPastEitherEndMovesOnlyTheOverScroll() {
        Pager pager = new Pager(2);
        pager.scrollTo(-400, 0);
        assertEquals(0, pager.getScrollX());
        // Damped: 0.14 * (1 - 0.6^3) of a page.
        assertEquals(-110, pager.overScrollX);
        pager.scrollTo(WIDTH + 250, 0);
        assertEquals(WIDTH, pager.getScrollX());
        // The same curve applies at the end. A pull of 250 / 1000 gives 1 - 0.75^3 = 0.578, and
        // times 0.14 that is about 0.081 of a page, so 81 px past WIDTH.
        assertEquals(WIDTH + 81, pager.overScrollX);
        // Accelerated: twice the pull, up to a page.
        assertEquals(-0.5f, pager.overScrollFraction(-250), 0.001f);
        assertEquals(-1f, pager.overScrollFraction(-900), 0.001f);
        pager.acceleratedOverScroll(-250);
        // Half a page backwards is -500 px.
        assertEquals(-500, pager.overScrollX);
        pager.scrollTo(300, 0);
        // A scroll inside the range sets overScrollX to the plain scroll.
        assertEquals(300, pager.overScrollX);
    }
}
