/*
 * A TextView that shows the all-apps button icon above its label and, in bubble mode, paints its
 * own background and a two-pass text shadow. The constructor reads styled attributes, sizes text
 * and icon from the grid profile when one exists, moves the view background into bubbleBackground
 * and installs a scaled-down icon as the top compound drawable. setFrame flags size changes and
 * draw consumes that flag to resize the background before painting. onMeasure recenters icon and
 * text vertically when iconAboveText is set.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.Attributes;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.DimensionUtils;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.GridProfile;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.LauncherAppState;
import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

/**
 * TextView showing the all apps button icon and label, with an optional
 * background drawable and a shadow behind the text.
 */
public class WidgetBubbleTextView extends TextView {


	private boolean layoutSuppressed = false;

	private final int iconSize;
	private final boolean iconAboveText;

	/**
	 * Holds the original background in bubble mode so draw can paint it by hand; null otherwise.
	 */
	private final Drawable bubbleBackground;



	private int textColor;

	private final boolean centerText;

	private final boolean bubbleEnabled;
	/**
	 * Set by setFrame when an edge moves and cleared by draw once the background bounds are
	 * updated.
	 */
	private boolean boundsChanged;

	public WidgetBubbleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by index: 1 enables bubble mode (default true), 0 puts the icon
		// above the text (default false), and 4 gives the icon size in pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, Attributes.Styleables.BubbleTextView, defStyle, 0);
		bubbleEnabled = a.getBoolean(1, true);
		centerText = a.getBoolean(5, false);

		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		int defaultIconSize = r.getDimensionPixelSize(
				R.dimen.app_icon_size);
		int defaultTextSize = r.getDimensionPixelSize(R.dimen.folder_child_text_size);
		// A grid profile, when present, overrides the resource defaults, converting icon size from
		// dp and text size from sp to pixels.
		GridProfile grid = LauncherAppState.getInstance().getGridProfile();
		if (grid != null) {
			defaultIconSize = DimensionUtils.pxFromDp(grid.iconSize, dm);
			defaultTextSize = DimensionUtils.pxFromSp(grid.iconTextSize, dm);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);

		setCompoundDrawablePadding(r.getDimensionPixelSize(R.dimen.dynamic_grid_icon_drawable_padding));

		iconAboveText = a.getBoolean(0, false);
		iconSize = a.getDimensionPixelSize(4, defaultIconSize);
		a.recycle();

		if (bubbleEnabled) {
			bubbleBackground = getBackground();
			// Clearing the background stops TextView painting it, leaving that to draw.
			setBackground(null);
			final float radius = getResources().getDisplayMetrics().density * 2.5f;
			setShadowLayer(radius, 0, 0, 0x33000000);
		} else {
			bubbleBackground = null;
		}

		//
		// all apps button
		//

		Drawable ico;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ico = context.getResources().getDrawable(R.drawable.all_apps_button_icon, context.getTheme());
		} else {
			ico = context.getResources().getDrawable(R.drawable.all_apps_button_icon);
		}

		// Bounds must be set first because setCompoundDrawables uses them as given.
		ico.setBounds(0, 0, iconSize, iconSize);

		int scaleDownBy = context.getResources().getDimensionPixelSize(R.dimen.all_apps_button_scale_down);

		Rect bounds = ico.getBounds();
		int halfScaleDown = scaleDownBy / 2;

		// Left stays put, right loses scaleDownBy, top and bottom each move in by half. For
		// iconSize 48 and scaleDownBy 8 the bounds become (0, 4, 40, 44), a 40 by 40 icon; an odd
		// 7 gives (0, 3, 41, 45), 41 wide and 42 tall.
		ico.setBounds(bounds.left, bounds.top + halfScaleDown, bounds.right - scaleDownBy, bounds.bottom - halfScaleDown);

		setCompoundDrawables(null, ico, null, null);
		setText(context.getString(R.string.all_apps_button_label));
		requestLayout();

	}

	@Override
	public void draw(Canvas canvas) {

		if (!bubbleEnabled) {
			super.draw(canvas);
			return;
		}

		final Drawable background = bubbleBackground;
		if (background != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();

			if (boundsChanged) {
				// Update the bounds of the background
				background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
				boundsChanged = false;
			}

			// The OR is zero only when both offsets are; otherwise the canvas is shifted by the
			// scroll so the background stays on the view's frame, then shifted back.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
		}

		// Fully transparent text gets no shadow and a single plain draw.
		if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
			getPaint().clearShadowLayer();
			super.draw(canvas);
			return;
		}

		final float density = getResources().getDisplayMetrics().density;
		final float radius = density * 2.5f;
		getPaint().setShadowLayer(radius, 0, 0, 0x33000000);

		super.draw(canvas);

		canvas.save(Canvas.CLIP_SAVE_FLAG);

		// The second pass is clipped below the extended top padding, leaving out the icon, and
		// redraws the text with a tighter shadow shifted down: at density 2, a 2 px radius and 1
		// px offset against the first pass's 5 px radius.
		canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
				getScrollX() + getWidth(),
				getScrollY() + getHeight(), Region.Op.INTERSECT);
		final float shadowOffsetY = density * 0.5f;
		getPaint().setShadowLayer(density * 1.0f, 0, shadowOffsetY, 0x66000000);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets the top padding so the icon, drawable padding and text line sit centered in the
		// height spec before TextView measures. For height 100, icon 48, padding 8 and text 20,
		// the block is 76 and the padding 12; a spec smaller than the block gives negative
		// padding.
		if (iconAboveText) {
			Paint.FontMetrics fm = getPaint().getFontMetrics();
			int textHeight = (int) Math.ceil(fm.bottom - fm.top);

			int totalHeight = iconSize + getCompoundDrawablePadding() + textHeight;
			int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
			setPadding(getPaddingLeft(), (heightSize - totalHeight) / 2, getPaddingRight(), getPaddingBottom());
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void requestLayout() {
		if (!layoutSuppressed) {
			super.requestLayout();
		}
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {

		// A first layout to a nonzero frame counts as a change too, so the background gets sized
		// before its first paint.
		if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
			boundsChanged = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@Override
	public void setTextColor(int color) {
		textColor = color;
		super.setTextColor(color);
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		// colors must not be null; only its default color is recorded.
		textColor = colors.getDefaultColor();
		super.setTextColor(colors);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Claiming bubbleBackground lets View accept invalidation requests from that drawable
		// although it is no longer the view's background.
		return who == bubbleBackground || super.verifyDrawable(who);
	}
}
