/*
 * Shows the app drawer as horizontally paged grids of app icons, with the cell counts taken from
 * the grid profile. A sorted list of AppInfo in apps is the single source for every page: setApps
 * replaces it, while addApps, updateApps and removeApps edit it in place. Each change goes through
 * updatePageState, which recomputes the page count and then either requests a layout or
 * invalidates the page data. The first measure that finds apps fixes the cell counts and content
 * size, populate builds the pages, and bindPage fills each page with icons for its slice of the
 * list. While scrolling, onPageScrolled applies the transition effect the launcher names, and
 * updateLayerTypes moves hardware layers onto the visible pages.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.AppInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.BubbleTextView;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.CellLayout;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DragSource;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DropTarget;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.GridProfile;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.IconCache;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.ItemInfo;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.KeyHandler;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherModel;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherSettings;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherTransitionListener;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.AlphabeticalAppsList;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.HeaderElevationController;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop.DragController;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.dragndrop.DragOptions;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.logging.events.proto.SourceInfo;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb.DeleteDropTarget;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.shortcuts.DeepShortcutsContainer;

/**
 * Acts as the click, key and long-click handler for every icon it binds, and as the drag source
 * for drags started from those icons.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener,
        View.OnKeyListener, LauncherTransitionListener, DragSource {
    /**
     * Degrees of Y rotation per unit of scroll progress for the first or last page when the Stack
     * effect is pulled past the edge.
     */
    private static float maxStackRotation = 22f;
    /**
     * Camera distances are multiplied by screen density before use, so the 3D depth looks the same
     * across densities.
     */
    private static float stackCameraDistance = 6500;
    private static float cubeCameraDistance = 13000;
    /**
     * Scale of a Stack page at full interpolated progress: scale = (1 - p) + p * 0.74, so p = 1
     * gives 0.74 and p = 0.5 gives 0.87.
     */
    private static float stackScaleFactor = 0.74f;
    /**
     * Horizontal pivot for the rotated edge page in Stack, as a fraction of its width. The value
     * is mirrored as 1 - 0.65 in RTL.
     */
    private static float stackPivotFraction = 0.65f;
    private final LayoutInflater inflater;
    private boolean isTransitioning;
    protected Rect clipRect = new Rect();
    private Launcher launcher;
    private DragController dragController;
    private HeaderElevationController headerElevationController;
    private Canvas canvas;
    /**
     * While deferUpdates is true, updatePageState only sets pendingUpdate and does not rebuild the
     * pages.
     */
    private boolean deferUpdates;
    private boolean pendingUpdate;
    /**
     * Set from apps.size() and the cells per page in updatePageCount. populate creates exactly
     * this many pages.
     */
    private int pageCount;
    /**
     * Padding-free size measured in onMeasure, used as the AT_MOST bound when populate measures
     * each page.
     */
    private int contentWidth;
    private int contentHeight;
    private AlphabeticalAppsList appsList;
    private List hiddenPackages;
    private IconCache iconCache;
    /**
     * An index into apps, not a page number, and -1 means none. onMeasure divides it by the cells
     * per page to choose the first page.
     */
    private int pendingScrollPage = -1;
    /**
     * Kept sorted by LauncherModel's app-name comparator. The binary search in insertAppsSorted
     * depends on this order.
     */
    private ArrayList apps;
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(0.9f);
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4f);
    AppsInterpolator stackInterpolator = new AppsInterpolator();

    /**
     * Starts with an empty list. Nothing is shown until setApps runs and a measure follows.
     */
    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        this.context = context;
        apps = new ArrayList();
        iconCache = LauncherAppState.getInstance().getIconCache();
        canvas = new Canvas();
        // With this false, the alpha fades that the effects apply when fadeInAdjacentScreens is
        // set are skipped, unless a subclass or later code changes it.
        fadeInAdjacentScreens = false;

        // Only AUTO is raised to YES, so an explicit accessibility setting from XML is kept.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Spring-loaded mode is left unless a successful, non-fling drop landed on the workspace or on
     * a DeleteDropTarget. The screen orientation is unlocked in every case. For example,
     * onFlingToDeleteCompleted passes a null target with a fling, so it always exits.
     */
    private void resetDragState(View target, boolean isFlingToDelete, boolean success) {
        if (isFlingToDelete || !success || (target != launcher.getWorkspace() &&
                !(target instanceof DeleteDropTarget))) {
            launcher.exitSpringLoadedDragMode();
        }
        launcher.unlockScreenOrientation(false);
    }

    /**
     * Touches direct children only, not nested views.
     */
    private static void setChildrenVisibility(final ViewGroup vg, final int visibility) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            vg.getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    protected final void onScroll(float amount) {
        // Overscroll is passed through the damped path, so dragging past the first or last page
        // meets resistance.
        dampedOverScroll(amount);
    }

    /**
     * Scale grows with the distance from centre. For in with progress 0.5, scale = -0.2 * 0.5 + 1
     * = 0.9. For out, scale = 1.06 and translationX = -0.05 * width, which pulls the page toward
     * centre.
     */
    private void applyZoomEffect(int screenCenter, boolean in) {
        for (int i = 0; i < getChildCount(); ++i) {
            View v = getPageAt(i);
            if (v != null) {
                float scrollProgress = getScrollProgress(screenCenter, v, i);

                float scale = (in ? -0.2f : 0.12f) * Math.abs(scrollProgress) + 1.0f;
                if (!in) {
                    v.setTranslationX(v.getMeasuredWidth() * 0.1f * (-scrollProgress));
                }
                v.setScaleX(scale);
                v.setScaleY(scale);
                if (fadeInAdjacentScreens) {
                    v.setAlpha(1 - Math.abs(scrollProgress));
                }
            }
        }
    }

    /**
     * The pivot sits far above the page (up) or below it (down), at a distance of half the width /
     * tan(6.25°). For a width of 1000 this is about 4565 px, so the pages swing along a wide arc
     * while also sliding one full width per unit of progress.
     */
    private void applyRotateEffect(int screenCenter, boolean up) {
        for (int i = 0; i < getChildCount(); ++i) {
            View v = getPageAt(i);
            if (v != null) {
                float scrollProgress = getScrollProgress(screenCenter, v, i);

                float rotation = (up ? 12.5f : -12.5f) * scrollProgress;
                float translation = v.getMeasuredWidth() * scrollProgress;
                float rotationPivot = (v.getMeasuredWidth() * 0.5f) /
                        (float) Math.tan(Math.toRadians(12.5f / 2.0f));

                v.setPivotX(v.getMeasuredWidth() * 0.5f);
                v.setPivotY((up ? -rotationPivot : rotationPivot + v.getMeasuredHeight()));
                v.setRotation(rotation);
                v.setTranslationX(translation);
                if (fadeInAdjacentScreens) {
                    v.setAlpha(1 - Math.abs(scrollProgress));
                }
            }
        }
    }

    /**
     * Each page turns up to 90° about the edge it shares with its neighbour: the right edge for
     * progress >= 0 and the left edge otherwise. Only the in variant sets the camera distance.
     * Alpha always fades here, whatever fadeInAdjacentScreens is.
     */
    private void applyCubeEffect(int screenCenter, boolean in) {
        for (int i = 0; i < getChildCount(); ++i) {
            View v = getPageAt(i);
            if (v != null) {
                float scrollProgress = getScrollProgress(screenCenter, v, i);

                float rotation = (in ? 90.0f : -90.0f) * scrollProgress;
                float alpha = 1 - Math.abs(scrollProgress);

                if (in) v.setCameraDistance(density * cubeCameraDistance);
                if (scrollProgress >= 0) {
                    v.setPivotX(v.getMeasuredWidth());
                } else {
                    v.setPivotX(0);
                }

                v.setPivotY(v.getMeasuredHeight() * 0.5f);
                v.setRotationY(rotation);
                v.setAlpha(alpha);
            }
        }
    }

    /**
     * Requires this.apps to be sorted by the app-name comparator. A negative search result encodes
     * the insertion point, e.g. -3 inserts at index 2. An entry that compares equal to one already
     * present is not added, nor is an app of a hidden package or of the companion package.
     */
    private void insertAppsSorted(ArrayList apps) {
        // The hidden list is read again on each call, so a recent change to hidden apps applies to
        // the next insert.
        List hidden = LauncherPrefs.getHiddenApps(context);
        int appCount = apps.size();
        for (int j = 0; j < appCount; j++) {
            AppInfo app = (AppInfo) apps.get(j);
            String packageName = app.componentName.getPackageName();
            // The search runs against the field this.apps, not the parameter of the same name.
            // Apps inserted earlier in the same batch are already present when later ones are
            // searched.
            int index = Collections.binarySearch(this.apps, app, LauncherModel.getAppNameComparator());
            if (index < 0 && !hidden.contains(packageName)
                    && !packageName.equals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime")) {
                // Converts the encoded insertion point back to an index, so the list stays sorted
                // without a full re-sort.
                this.apps.add(-(index + 1), app);
            }
        }
    }

    /**
     * Matches on the intent's ComponentName, not on the name comparator, so an app whose label
     * changed is still found. Only the first match is removed for each incoming app.
     */
    private void removeMatchingApps(ArrayList apps) {
        int appCount = apps.size();
        for (int j = 0; j < appCount; j++) {
            AppInfo app = (AppInfo) apps.get(j);
            // Aliases the field, so removal through this.apps and the scan read the same list.
            List listedApps = this.apps;
            ComponentName component = app.intent.getComponent();
            int removeIndex = -1;
            int listedCount = listedApps.size();
            for (int i = 0; i < listedCount; ++i) {
                AppInfo info = (AppInfo) listedApps.get(i);
                ComponentName listedComponent = info.intent.getComponent();
                if (listedComponent.equals(component)) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                this.apps.remove(removeIndex);
            }
        }
    }

    /**
     * Binds the slice of apps for one page. With a 5x4 grid (20 cells), page 2 covers indices 40
     * to 59, capped at apps.size(). With 45 apps it binds 40 to 44.
     */
    private void bindPage(int page) {
        boolean rtl = isLayoutRtl();
        int startIndex = page * (cellCountX * cellCountY);
        int endIndex = Math.min(startIndex + (cellCountX * cellCountY), apps.size());

        AppsPageView layout = (AppsPageView) getPageAt(page);
        // Clears the earlier icons first, so binding the same page again does not stack
        // duplicates.
        layout.removeAllViewsOnPage();

        ArrayList<Object> items = new ArrayList<>();
        ArrayList<Object> images = new ArrayList<>();

        for (int i = startIndex; i < endIndex; i++) {
            AppInfo info = (AppInfo) apps.get(i);

            BubbleTextView icon = (BubbleTextView) inflater.inflate(
                    R.layout.app_icon, layout, false);
            icon.applyFromApplicationInfo(info);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);

            // Fills the page row-major. With 5 columns, slot 6 is x = 1, y = 1. In RTL, x becomes
            // 5 - 1 - 1 = 3, so rows fill from the right.
            int index = i - startIndex;
            int x = index % cellCountX;
            int y = index / cellCountX;
            if (rtl) {
                x = cellCountX - x - 1;
            }

            // The list index i is passed as the child id, so ids are unique across all pages.
            layout.addViewToCellLayout(icon, -1, i,
                    new CellLayout.LayoutParams(x, y, 1, 1), false);

            items.add(info);
            images.add(info.iconBitmap);
        }

        // New icons change what is drawn, so the hardware layers are refreshed.
        updateLayerTypes();
    }

    /**
     * Rebuilds the list from scratch. Apps of hidden packages and of the companion package are
     * dropped, and the launcher's own package gets flags = 2.
     */
    public final void setApps(ArrayList list) {
        hiddenPackages = LauncherPrefs.getHiddenApps(context);

        apps = new ArrayList();
        Iterator<AppInfo> iter = list.iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                AppInfo app = iter.next();
                if (hiddenPackages.contains(app.componentName.getPackageName())) {
                    continue;
                }
                // The companion package is never listed in the drawer
                try {
                    if (app.componentName.getPackageName().equals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium.prime")) {
                        continue;
                    }
                } catch (Exception e) {
                }
                try {
                    if (app.componentName.getPackageName().equals("tr.gartevel.android.o.launcher.nougat.launcher.pixelium")) {
                        app.flags = 2;
                    }
                } catch (Exception e) {
                }
                apps.add(app);
            }
            // The extra item is added before sorting, so it takes its place among the apps by
            // name. addApps and updateApps never add it.
            AppInfo extraItem = AppInfo.createExtraItem(context);
            apps.add(extraItem);
            Collections.sort(apps, LauncherModel.getAppNameComparator());
            // Runs only inside the iterator check, so page state is refreshed only after the list
            // has been rebuilt.
            updatePageState();
        }
    }

    /**
     * Must be called before scrolling, clicks or drops. Those paths use launcher without a null
     * check; only onMeasure has a fallback.
     */
    public final void setLauncher(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
    }

    public final void setAppsList(AlphabeticalAppsList appsList) {
        this.appsList = appsList;
    }

    public final void setHeaderElevationController(
            HeaderElevationController headerElevationController) {
        this.headerElevationController = headerElevationController;
    }

    @Override
    protected final void onTouchDown(MotionEvent ev) {
    }

    /**
     * Always returns false, even after starting a drag. When the superclass refuses the long
     * click, nothing happens.
     */
    @Override
    protected final boolean onLongClickItem(View v) {
        if (!super.onLongClickItem(v)) {
            return false;
        }
        if (v instanceof BubbleTextView) {
            DragOptions dragOptions = new DragOptions();
            final BubbleTextView btv = (BubbleTextView) v;
            // When the icon has deep shortcuts, their popup is shown and the workspace drag is
            // deferred on the popup's condition. The runnable makes the icon visible again when
            // that condition fires.
            if (btv.hasDeepShortcuts()) {
                final DeepShortcutsContainer deepShortcutsContainer = DeepShortcutsContainer.showForIcon(btv, DeepShortcutsContainer.Mode.ALL_APPS);
                if (deepShortcutsContainer != null) {
                    dragOptions.deferDragCondition = deepShortcutsContainer.createDeferDragCondition(new Runnable() {
                        @Override
                        public void run() {
                            btv.setVisibility(VISIBLE);
                        }
                    });
                }
            }
            launcher.getWorkspace().beginDragShared(v, this, dragOptions);
        }
        return false;
    }

    @Override
    protected final void onStartScroll() {
        super.onStartScroll();
        // Marks the pager as moving so the scrolling indicator can show until it settles again.
        pageSettled = false;
        showScrollingIndicator();
    }

    @Override
    protected final void onPageScrolled(int screenCenter) {
        boolean rtl = isLayoutRtl();
        super.onPageScrolled(screenCenter);
        // The launcher's effect name selects the per-page transform. An unrecognised name leaves
        // the pages with only what super applied.
        if (launcher.getTransitionEffect().equals("Standard")) {
            for (int i = 0; i < getChildCount(); ++i) {
                View v = getPageAt(i);
                if (v != null) {
                    float scrollProgress = getScrollProgress(screenCenter, v, i);
                    if (fadeInAdjacentScreens) {
                        v.setAlpha(1 - Math.abs(scrollProgress));
                    }
                }
            }
        } else if (launcher.getTransitionEffect().equals("Stack")) {
            for (int i = 0; i < getChildCount(); ++i) {
                View v = getPageAt(i);
                if (v != null) {
                    float scrollProgress = getScrollProgress(screenCenter, v, i);
                    // LTR uses only the negative part (right) for translation and shrinking, and
                    // RTL only the positive part (left). Pages on the other side get no
                    // translation. For LTR progress -0.5, translationX = -0.5 * width.
                    float left = Math.max(0f, scrollProgress);
                    float right = Math.min(0f, scrollProgress);
                    float width = v.getMeasuredWidth();
                    float interpolatedProgress;
                    float translationX;
                    float full = 1.0f;
                    if (rtl) {
                        translationX = width * left;
                        interpolatedProgress = stackInterpolator.getInterpolation(Math.abs(left));
                    } else {
                        translationX = width * right;
                        interpolatedProgress = stackInterpolator.getInterpolation(Math.abs(right));
                    }
                    float scale = (1 - interpolatedProgress) +
                            interpolatedProgress * stackScaleFactor;
                    float alpha;
                    // The page sliding out fades as AccelerateInterpolator(0.9) of 1 - |p|, which
                    // is t^1.8: p = -0.5 gives about 0.29. The other side uses
                    // DecelerateInterpolator(4) of 1 - p, which is 1 - (1 - t)^8, so p = 0.5 gives
                    // about 0.996.
                    if (rtl && (scrollProgress > 0)) {
                        alpha = accelerateInterpolator.getInterpolation(
                                1 - Math.abs(left));
                    } else if (!rtl && (scrollProgress < 0)) {
                        alpha = accelerateInterpolator.getInterpolation(
                                1 - Math.abs(scrollProgress));
                    } else {
                        alpha = decelerateInterpolator.getInterpolation(
                                1 - scrollProgress);
                    }

                    v.setCameraDistance(density * stackCameraDistance);
                    int measuredWidth = v.getMeasuredWidth();
                    int measuredHeight = v.getMeasuredHeight();

                    float pivotFraction = (rtl ? 1.0f - stackPivotFraction : stackPivotFraction);
                    boolean isLeftPage = (rtl ? (scrollProgress > 0) : (scrollProgress < 0));
                    boolean isFirstPage = (i == 0);
                    boolean isRightPage = (rtl ? (scrollProgress < 0) : (scrollProgress > 0));
                    boolean isLastPage = (i == (getChildCount() - 1));
                    // The first page pulled past its leading edge, or the last page past its
                    // trailing edge, is tilted about Y by -22° per unit of progress instead of
                    // sliding. Its scale, alpha and translation are reset to the resting values.
                    if (isFirstPage && isLeftPage) {
                        v.setPivotX(pivotFraction * measuredWidth);
                        v.setRotationY(-maxStackRotation * scrollProgress);
                        alpha = full;
                        scale = full;
                        translationX = 0f;
                    } else if (isLastPage && isRightPage) {
                        v.setPivotX((1.0f - pivotFraction) * measuredWidth);
                        v.setRotationY(-maxStackRotation * scrollProgress);
                        alpha = full;
                        scale = full;
                        translationX = 0f;
                    } else {
                        // Pivots go back to the centre and the Y rotation is cleared, so a page
                        // that was tilted as an edge page does not keep its rotation.
                        v.setPivotY(measuredHeight / 2.0f);
                        v.setPivotX(measuredWidth / 2.0f);
                        v.setRotationY(0.0f);
                    }
                    v.setTranslationX(translationX);
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                    v.setAlpha(alpha);

                    // A fully transparent page is made INVISIBLE so it is not drawn. It is made
                    // VISIBLE again as soon as alpha rises above 0.
                    if (alpha == 0f) {
                        v.setVisibility(INVISIBLE);
                    } else if (v.getVisibility() != VISIBLE) {
                        v.setVisibility(VISIBLE);
                    }
                }
            }
        } else if (launcher.getTransitionEffect().equals("Tablet")) {
            for (int i = 0; i < getChildCount(); ++i) {
                View v = getPageAt(i);
                if (v != null) {
                    float scrollProgress = getScrollProgress(screenCenter, v, i);

                    float rotation = 12.5f * scrollProgress;
                    // The horizontal offset for each rotation comes from the workspace, so this
                    // drawer's tilt matches the workspace's Tablet effect.
                    float translation = launcher.getWorkspace()
                            .getOffsetXForRotation(rotation, v.getWidth(), v.getHeight());
                    v.setTranslationX(translation);
                    v.setRotationY(rotation);
                    if (fadeInAdjacentScreens) {
                        v.setAlpha(1 - Math.abs(scrollProgress));
                    }
                }
            }
        } else if (launcher.getTransitionEffect().equals("ZoomIn")) {
            applyZoomEffect(screenCenter, true);
        } else if (launcher.getTransitionEffect().equals("ZoomOut")) {
            applyZoomEffect(screenCenter, false);
        } else if (launcher.getTransitionEffect().equals("RotateUp")) {
            applyRotateEffect(screenCenter, true);
        } else if (launcher.getTransitionEffect().equals("RotateDown")) {
            applyRotateEffect(screenCenter, false);
        } else if (launcher.getTransitionEffect().equals("CubeIn")) {
            applyCubeEffect(screenCenter, true);
        } else if (launcher.getTransitionEffect().equals("CubeOut")) {
            applyCubeEffect(screenCenter, false);
        }

        // Runs after every scroll step, so hardware layers follow the visible range.
        updateLayerTypes();
    }

    @Override
    public final void syncPageItems(int page) {
        bindPage(page);
    }

    /**
     * Removes by component before inserting by name, so a changed app moves to its new sorted
     * position. The pages are refreshed once, at the end.
     */
    public final void updateApps(ArrayList apps) {
        removeMatchingApps(apps);
        insertAppsSorted(apps);
        updatePageState();
    }

    public final void addApps(ArrayList apps) {
        insertAppsSorted(apps);
        updatePageState();
    }

    public final void removeApps(ArrayList apps) {
        removeMatchingApps(apps);
        updatePageState();
    }

    public final void reset() {
        // Clears any pending scroll target, moves to page 0 only when not already there, and
        // resets the header elevation if a controller was set.
        pendingScrollPage = -1;
        if (currentPage != 0) {
            resetToFirstPage();
        }
        if (headerElevationController != null) {
            headerElevationController.reset();
        }
    }

    @Override
    public final void populate() {
        // Page animations are turned off while the pages are torn down and rebuilt, and turned on
        // again at the end.
        disablePagedViewAnimations();

        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < pageCount; ++i) {
            AppsPageView layout = new AppsPageView(context);
            layout.setGridSize(AppsCustomizePagedView.this.cellCountX,
                    AppsCustomizePagedView.this.cellCountY);
            // Hide the icons while the page is measured
            setChildrenVisibility(layout, GONE);
            // Both specs are AT_MOST the padding-free size that onMeasure recorded.
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            layout.setMinimumWidth(contentWidth);
            layout.measure(cellWidthSpec, cellHeightSpec);
            setChildrenVisibility(layout, VISIBLE);
            // Pages are kept in reverse child order (reverseIndex), so each new page goes first and
            // getPageAt(i) finds it for bindPage.
            addView(layout, 0, new LegacyPagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            bindPage(i);
        }
        // Turned on only after every page has been added and bound.
        enablePagedViewAnimations();
    }

    /**
     * Rounds up. For example, 45 apps in 20 cells gives 2.25, so 3 pages. An empty list gives 0.
     */
    private void updatePageCount() {
        pageCount = (int) Math.ceil((float) apps.size()
                / (cellCountX * cellCountY));
    }

    private void updatePageState() {
        if (deferUpdates) {
            pendingUpdate = true;
        } else {
            updatePageCount();
            // Before the data is ready, the layout request lets onMeasure do the first setup.
            // After that, invalidatePageData rebuilds the existing pages.
            if (!isDataReady()) {
                requestLayout();
            } else {
                invalidatePageData();
            }
            pendingUpdate = false;
        }
    }

    @Override
    protected final int reverseIndex(int i) {
        return getChildCount() - i - 1;
    }

    @Override
    public final View getPageAt(int page) {
        return getChildAt(reverseIndex(page));
    }

    @Override
    protected final int getLowerPageBound(int page) {
        int numSidePages = 5;
        int pageCount = getChildCount();
        return Math.max(Math.min(page - 2,
                pageCount - Math.min(pageCount, numSidePages)), 0);
    }

    @Override
    protected final int getUpperPageBound(int page) {
        int numSidePages = 5;
        int pageCount = getChildCount();
        return Math.min(Math.max(page + 2, Math.min(pageCount, numSidePages) - 1),
                pageCount - 1);
    }

    public final void setClipRect(Rect r) {
        // Stores the given Rect object itself, so later changes to it show through clipRect.
        clipRect = r;
    }

    @Override
    protected final void onPageReset() {
        super.onPageReset();
        // Every child is drawn on the next frame, and any pending scroll target is dropped.
        forceDrawAllChildrenNextFrame = true;
        pendingScrollPage = -1;
    }

    /**
     * Moves hardware layers onto the visible range plus one neighbour. All layers leaving that
     * range are dropped before any new one is created.
     */
    private void updateLayerTypes() {
        int childCount = getChildCount();
        getVisiblePages(tempVisiblePagesRange);
        int leftScreen = tempVisiblePagesRange[0];
        int rightScreen = tempVisiblePagesRange[1];
        int offScreenPage = -1;
        // With a single visible page, also keep a hardware layer on one neighbour
        if (leftScreen == rightScreen) {
            if (rightScreen < childCount - 1) {
                rightScreen++;
                offScreenPage = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                offScreenPage = leftScreen;
            }
        } else {
            // With two or more visible pages, offScreenPage is already inside the range, so it
            // only forces leftScreen + 1 to count as on screen.
            offScreenPage = leftScreen + 1;
        }

        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            boolean isOnScreenPage = (leftScreen <= i && i <= rightScreen) &&
                    ((i == offScreenPage) || shouldDrawChild(layout));
            if (!isOnScreenPage) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            boolean isOnScreenPage = (leftScreen <= i && i <= rightScreen) &&
                    ((i == offScreenPage) || shouldDrawChild(layout));
            if (isOnScreenPage) {
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the drawer is visible and the workspace is not changing state.
        if (!launcher.isAppsViewVisible() ||
                launcher.getWorkspace().isSwitchingState()) {
            return;
        }

        // Expects the clicked view's tag to be an AppInfo. The launch is tagged with the source
        // "allapps" and reported to the launch tracker.
        AppInfo appInfo = (AppInfo) v.getTag();
        launcher.startActivitySafely(v, appInfo.intent, appInfo, "allapps");

        launcher.getAppLaunchTracker().onAppLaunched(appInfo.intent, null);
    }

    @Override
    public void fillInLaunchSourceData(View v, ItemInfo info, SourceInfo target, SourceInfo launchTarget) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key handling is shared through KeyHandler.
        return KeyHandler.handleKeyEvent(v, keyCode, event);
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
        // A null target with fling set makes resetDragState always leave spring-loaded mode and
        // unlock the orientation.
        resetDragState(null, true, true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // One-time setup runs on the first measure that sees apps. An empty list keeps postponing
        // it until apps arrive and a layout is requested.
        if (!isDataReady() && !apps.isEmpty()) {
            setDataIsReady();
            setMeasuredDimension(widthSpecSize, heightSpecSize);

            LauncherSettings prefs;
            if (launcher != null) {
                prefs = launcher.getLauncherSettings();
            } else {
                prefs = LauncherAppState.getInstance().getLauncher().getLauncherSettings();
            }
            GridProfile profile = LauncherAppState.getInstance().getGridProfile();
            // Reserving a drawer row removes one row from the profile. A 5x5 profile gives 5
            // columns by 4 rows.
            if (prefs.reserveDrawerRow == true) {

                cellCountX = profile.numColumns;
                cellCountY = profile.numRows - 1;

            } else {
                cellCountX = profile.numColumns;
                cellCountY = profile.numRows;
            }

            updatePageCount();

            // Content size excludes padding. It is kept for measuring pages in populate.
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            int page = 0;
            // Converts the pending list index to a page. With 20 cells, index 27 opens page 1. An
            // index outside the list falls back to page 0.
            if (pendingScrollPage >= 0 && pendingScrollPage < apps.size()) {
                page = pendingScrollPage / (cellCountX * cellCountY);
            }
            invalidatePageData(Math.max(0, page), true);
        }
        // The superclass measure runs on every pass, not only the first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LauncherSettings prefs = Launcher.getLauncher(context).getLauncherSettings();

        // The same padding on all four sides, which onMeasure subtracts when it works out the
        // content size.
        setPadding(prefs.drawerPadding, prefs.drawerPadding, prefs.drawerPadding, prefs.drawerPadding);
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        // Fling drops are handled by onFlingToDeleteCompleted instead.
        if (isFlingToDelete) return;

        resetDragState(target, false, success);
        // On a failed drop onto an unlocked workspace, the current screen is checked for a free
        // cell of the item's span. The out-of-space message shows only when none is found.
        if (!success) {
            boolean outOfSpace = false;
            if (target instanceof Workspace && !launcher.getWorkspaceLock().isLocked()) {
                final int currentPage = launcher.getCurrentWorkspaceScreen();
                final CellLayout layout =
                        (CellLayout) ((Workspace) target).getChildAt(currentPage);
                ItemInfo info = d.dragInfo;
                if (layout != null) {
                    boolean foundCell = layout.findCellForSpan(null,
                            info.spanX, info.spanY);
                    outOfSpace = !foundCell;
                }
            }

            if (outOfSpace) {
                launcher.showOutOfSpaceMessage(false);
            }
            // Set on every failed drop, so the drag view is cleaned up without waiting for an
            // animation.
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
        // isTransitioning stays true from prepare until end.
        isTransitioning = true;
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        isTransitioning = false;
        // When the transition ends in the drawer, all pages are drawn on the next frame.
        forceDrawAllChildrenNextFrame = !toWorkspace;
    }

    @Override
    public void setVisibility(int visibility) {
        // The page indicator is shown and hidden together with the pager.
        super.setVisibility(visibility);
        LegacyPageIndicator pageIndicator = getPageIndicator();
        if (pageIndicator != null) {
            pageIndicator.setVisibility(visibility);
        }
    }
}
