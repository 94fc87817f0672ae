/*
 * Runs a paged view with one page, since pageCount is only ever set to 1. That page is filled with
 * a full-screen search item whose button starts a launcher search. Pulling past the left edge by
 * more than 0.66 of the over-scroll fraction sets assistPending. When the page settles and the
 * search-bar Google Now preference is on, a main-looper message 100 ms later either opens Google
 * Now on the workspace or launches the Google search app, depending on a second preference.
 * Logical pages map to children in reverse order, and setLauncher must run before the handler or
 * the search button uses the launcher.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.CellLayout;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Launcher;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherPrefs;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Workspace;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy.AppsPageView;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy.LegacyPageIndicator;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.allapps.legacy.LegacyPagedView;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherTransitionListener;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DimensionUtils;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PowerUtils;

public class SuperGPagedView extends LegacyPagedView implements View.OnClickListener, LauncherTransitionListener {
    /**
     * Set by onPageScrolled on a far left over-scroll, and cleared by onPageSettled and launchApp.
     */
    protected boolean assistPending;
    private int pageCount = 1;
    private final LayoutInflater inflater;
    /**
     * Holds the over-scroll fraction while scroll is zero or negative, and 0 otherwise;
     * onPageScrolled compares its absolute value with 0.66.
     */
    float pageOffset = 0.0F;
    private View searchView;
    private Drawable searchContainerBackground;
    private Drawable searchBarBackground;
    /**
     * width and height are captured once in the first onMeasure, and populate measures each page
     * against them.
     */
    private int width;
    private int height;
    private Context context;

    private Launcher launcher;


    /**
     * The message's what value is ignored. Any exception from the preference check, the workspace
     * or the launch is printed, so a failed assist does not crash the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            try {
                if (!LauncherPrefs.isGoogleNowEnabled(launcher)) {
                    launchApp("com.google.android.googlequicksearchbox");
                } else {
                    Workspace workspace = launcher.getWorkspace();
                    workspace.openGoogleNow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };


    public SuperGPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        fadeInAdjacentScreens = false;
        // Only the AUTO default is raised to YES, so an explicit accessibility setting from XML is
        // kept.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private static void setChildrenVisibility(ViewGroup v, int visibility) {
        int count = v.getChildCount();
        for (int i = 0; i < count; i++) {
            v.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Rebuilds logical page 0, which is the last child because of reverseIndex. The page's padding
     * and views are cleared before a fresh search item is inflated without attaching, then added
     * as a fullscreen 1x1 cell at 0,0. Because the views are new, stored backgrounds and hardware
     * layers are applied again afterwards.
     */
    private void addSearchItem() {
        AppsPageView layout = (AppsPageView) getPageAt(0);
        layout.setPadding(0, 0, 0, 0);
        layout.removeAllViewsOnPage();

        searchView = inflater.inflate(R.layout.qsb_default_view_search_item, layout, false);
        ImageView googleIcon = (ImageView) this.searchView.findViewById(R.id.search_bar_button);
        googleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.startSearch(context);
            }
        });
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, 1, 1);
        lp.isFullscreen = true;
        layout.addViewToCellLayout(searchView, -1, 0, lp, false);
        updateBackgrounds();
        updateLayers();
    }

    /**
     * A page's alpha is 1 minus the absolute scroll progress, so a page half scrolled away
     * (progress 0.5) draws at 0.5. This applies only while fadeInAdjacentScreens is true.
     */
    private void updateAlphas(int offset) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View pageView = getPageAt(i);
            if (pageView != null) {
                float scrollProgress = getScrollProgress(offset, pageView, i);
                if (fadeInAdjacentScreens) {
                    pageView.setAlpha(1.0f - Math.abs(scrollProgress));
                }
            }
        }
    }

    /**
     * The first loop drops layers that are not needed before the second adds hardware layers,
     * which keeps the layer count down.
     */
    private void updateLayers() {
        // Example: with three pages and only page 0 visible, the range becomes 0 to 1 and
        // forceEnablePage is 1. With a single page there is no neighbour, so forceEnablePage is
        // -1. When two pages are visible, the page right of the left one is forced.
        int count = getChildCount();
        getVisiblePages(tempVisiblePagesRange);
        int leftScreen = tempVisiblePagesRange[0];
        int rightScreen = tempVisiblePagesRange[1];
        int forceEnablePage;
        if (leftScreen == rightScreen) {
            // Only one page is visible: also keep a hardware layer on a neighbour
            if (rightScreen < count - 1) {
                rightScreen++;
                forceEnablePage = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                forceEnablePage = leftScreen;
            } else {
                forceEnablePage = -1;
            }
        } else {
            forceEnablePage = leftScreen + 1;
        }
        for (int i = 0; i < count; i++) {
            View layout = getPageAt(i);
            if (leftScreen > i || i > rightScreen || (i != forceEnablePage && !shouldDrawChild(layout))) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        for (int i = 0; i < count; i++) {
            View layout = getPageAt(i);
            if (leftScreen <= i && i <= rightScreen && (i == forceEnablePage || shouldDrawChild(layout))
                    && layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * Each lookup has its own try so that one missing view does not skip the other. If no page
     * exists yet, the exception is swallowed and the drawables stay in their fields until
     * addSearchItem applies them.
     */
    private void updateBackgrounds() {
        try {
            View v = getPageAt(0).findViewById(R.id.search_button_container);
            if (LauncherPrefs.isSearchBarGoogleNowEnabled(this.context)) {
                v.setBackground(this.searchContainerBackground);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
        }
        try {
            View layout = getPageAt(0).findViewById(R.id.search_bar_button_item_background);
            layout.setBackground(this.searchBarBackground);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onPageReset() {
        super.onPageReset();
        centerPagesVertically = false;
    }

    @Override
    public final View getPageAt(int index) {
        // Example: with three children, logical page 0 is child 2 and page 2 is child 0.
        return getChildAt(reverseIndex(index));
    }

    @Override
    protected final void onScroll(float scroll) {
        // acceleratedOverScroll runs for every scroll value, but only a zero or negative scroll
        // records the over-scroll fraction used for the assist gesture.
        boolean enableEffect = scroll <= 0.0f;
        acceleratedOverScroll(scroll);
        if (enableEffect) {
            pageOffset = overScrollFraction(scroll);
        } else {
            pageOffset = 0.0f;
        }
    }

    @Override
    public final void syncPageItems(int page) {
        // The page index is ignored; the search item on page 0 is always rebuilt.
        addSearchItem();
    }

    @Override
    public final void populate() {
        // Paged animations stay off while all children are removed and rebuilt, and are turned
        // back on at the end.
        disablePagedViewAnimations();
        removeAllViews();
        Context context = getContext();
        // Each page's children are hidden while it is measured, then shown again. The page is
        // measured AT_MOST the size stored in onMeasure.
        for (int i = 0; i < pageCount; i++) {
            AppsPageView layout = new AppsPageView(context);
            layout.setGridSize(cellCountX, cellCountY);
            setChildrenVisibility(layout, GONE);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            layout.setMinimumWidth(width);
            layout.measure(widthSpec, heightSpec);
            setChildrenVisibility(layout, VISIBLE);

            LegacyPagedView.LayoutParams lp = new LegacyPagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            addView(layout,lp);
            // addSearchItem always targets logical page 0, which is the page just added; with
            // pageCount 1 this runs once.
            addSearchItem();
        }
        enablePagedViewAnimations();
    }

    @Override
    protected final int reverseIndex(int index) {
        return getChildCount() - index - 1;
    }

    @Override
    protected final void onStartScroll() {
        super.onStartScroll();
        // Every page is drawn on the next frame so that pages coming into view during the scroll
        // are not skipped.
        forceDrawAllChildrenNextFrame = true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected final void onPageScrolled(int xPosition) {
        super.onPageScrolled(xPosition);
        boolean isRtl = DimensionUtils.isRtl(getResources());
        // Inside this branch overScrolledLeft is always true, so the edge page is child 0 in
        // left-to-right layouts and the last child in right-to-left ones.
        if (overScrollX < 0) {
            int lastIndex = getChildCount() - 1;
            boolean overScrolledLeft = overScrollX < 0;
            CellLayout edgePage = (CellLayout) getChildAt(!isRtl && overScrolledLeft || isRtl && !overScrolledLeft ? 0 : lastIndex);
            float absOffset = Math.abs(pageOffset);
            // Pulling far enough past the edge requests the assistant once the page settles
            if (overScrolledLeft && absOffset > 0.66f) {
                this.assistPending = true;
            }
            edgePage.invalidate();
            updateAlphas(xPosition);
        } else {
            updateAlphas(0);
        }
        updateLayers();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStart(Launcher launcher, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStep(Launcher launcher, float t) {
    }

    @Override
    public void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace) {
        // Forces a full redraw on the next frame only when the transition ends away from the
        // workspace.
        forceDrawAllChildrenNextFrame = !toWorkspace;
    }

    /**
     * Applies the drawable at once if the page exists; otherwise it is kept for the next rebuild.
     */
    public final void setSearchBarBackground(Drawable searchBarBackgroundDrawable) {
        this.searchBarBackground = searchBarBackgroundDrawable;
        updateBackgrounds();
    }

    public final void setSearchContainerBackground(Drawable drawable) {
        this.searchContainerBackground = drawable;
        updateBackgrounds();
    }

    /**
     * The handler and the search button both read this field, so it is null until this is called.
     */
    public final void setLauncher(Launcher l) {
        this.launcher = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Runs only on the first measure: the grid is set to 1x1 with one page, the size is
        // stored, and page data is invalidated starting at page 0. Later measures skip this block,
        // so a size change after that does not update width or height.
        if (!isDataReady()) {
            setDataIsReady();
            setMeasuredDimension(width, height);
            cellCountX = 1;
            cellCountY = 1;
            pageCount = 1;
            this.width = width;
            this.height = height;
            invalidatePageData(Math.max(0, 0), true);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        // The page indicator is kept in step with this view's visibility.
        super.setVisibility(visibility);
        LegacyPageIndicator indicator = getPageIndicator();
        if (indicator != null) {
            indicator.setVisibility(visibility);
        }
    }

    @Override
    protected final int getLowerPageBound(int currentPage) {
        int count = getChildCount();
        return Math.max(Math.min(currentPage - 2, count - Math.min(count, 5)), 0);
    }

    @Override
    protected final int getUpperPageBound(int currentPage) {
        int count = getChildCount();
        // Example with 10 pages: page 5 gives 7, and page 0 gives 4, which widens the window to
        // five pages. The result is capped at the last index; with one page it is 0.
        return Math.min(Math.max(currentPage + 2, Math.min(count, 5) - 1), count - 1);
    }

    @Override
    protected final void onPageSettled() {
        super.onPageSettled();
        // The flag is cleared before the preference check, so a declined request is not carried to
        // a later settle.
        if (assistPending) {
            assistPending = false;
            if (!LauncherPrefs.isSearchBarGoogleNowEnabled(context)) {
                return;
            }
            try {
                // Message 0 is handled about 100 ms later on the main looper by the handler above.
                handler.sendEmptyMessageDelayed(0, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        assistPending = false;
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch activity, which is
     * shown as a not-found toast. The context is cast to Activity, so this view must be created
     * with an Activity context.
     */
    protected final void launchApp(final String packageName) {
        final Intent appIntent;
        this.assistPending = false;
        final PackageManager pm = this.context.getPackageManager();
        appIntent = pm.getLaunchIntentForPackage(packageName);

        if(appIntent!=null) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        context.startActivity(appIntent);
                        // The transition override has its own try so that a failure there is not
                        // reported as a failed launch.
                        try {
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_left_for_activity, R.anim.fade_out_fast);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        Toast.makeText(context.getApplicationContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                        new StringBuilder("Launcher does not have the permission to launch ").append(appIntent).append(". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag=").append(packageName).append(" intent=").append(appIntent);
                        // Runs only when startActivity throws, after the not-found toast is shown.
                        PowerUtils.clearState();
                    }
                }
            });
        }else{
            Toast.makeText(context.getApplicationContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
