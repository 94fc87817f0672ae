/*
 * Redraws launcher icons onto a tinted circle or rounded-square backdrop, with the shape and
 * layout chosen by LauncherPrefs. createInstance builds a themer, by reflection when a class name
 * is given. The constructor caches the locale and loads the shape and stroke drawables that
 * themeIcon later turns into masks. themeIcon picks a source icon, flattens it with
 * drawableToBitmap, and paints a backdrop, the scaled icon in a "clipped", "masked" or "orbital"
 * layout, and an outline, returning a RoundedBitmapDrawable. The fields shapeMask, strokeMask and
 * path are reassigned by each themeIcon call that reaches theming.
 */
package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.compat.LauncherActivityInfoCompat;
import tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom.PowerUtils;

public final class IconThemer {
	/**
	 * Reassigned by each themed icon: either a circle inset by the stroke width, or a square whose
	 * corner radius is 0.17 of the themed size.
	 */
	protected Path path;
	protected Context context;
	/**
	 * Written only by updateLocale and read through getLocale.
	 */
	protected String locale;
	/**
	 * Stays null until loadShapeDrawables succeeds for "circle" or "square". themeIcon retries the
	 * load while this field is null.
	 */
	private Drawable shapeDrawable = null;
	private Drawable strokeDrawable = null;
	/**
	 * Alpha-only masks rasterised from the shape and stroke drawables at the current themed size
	 * on each themed call.
	 */
	private Bitmap shapeMask;
	private Bitmap strokeMask;
	
	/**
	 * Scales the colour's existing alpha and keeps its RGB. For example, alpha 255 with factor
	 * 0.85 gives 216.75, which rounds to 217.
	 */
	private static int withAlpha(final int color, final float alpha) {
        final int alphaInt = Math.round(Color.alpha(color) * alpha);
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        return Color.argb(alphaInt, r, g, b);
    }
	
	/**
	 * Flattens a drawable in one of two modes. When destSize > 0 it yields a destSize×destSize
	 * bitmap with the drawable drawn stretched over it. When destSize <= 0 it yields the
	 * BitmapDrawable's own bitmap untouched, or a new intrinsic-size ARGB_8888 bitmap. Either mode
	 * returns null for a drawable with neither a bitmap nor a positive intrinsic size.
	 */
	private static Bitmap drawableToBitmap(final Drawable icon, int destSize,
			boolean alphaOnly) {

		Bitmap source = null;
		Canvas canvas;

		if (destSize > 0) {
			if (icon instanceof BitmapDrawable) {
				final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				if (bitmapDrawable.getBitmap() != null) {
					source = bitmapDrawable.getBitmap();
				}
			}

			if (source == null) {
				// A drawable that reports no intrinsic size, such as a ColorDrawable whose width
				// is -1, cannot be sized, so the method gives null instead of a bitmap.
				if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
					return null;
				}

				if (alphaOnly) {
					source = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
							Bitmap.Config.ALPHA_8);
				} else {
					source = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
				}

				// The blank intrinsic-size bitmap is rescaled to destSize before drawing, so the
				// drawable is rendered at the target resolution.
				source = Bitmap.createScaledBitmap(source, destSize, destSize, true);
			} else {
				source = Bitmap.createScaledBitmap(source, destSize, destSize, true);
			}

			// A Canvas needs a mutable bitmap, so an immutable result is copied. The copy is
			// always ARGB_8888, even when an ALPHA_8 bitmap was requested.
			if (source.isMutable()) {
				canvas = new Canvas(source);
			} else {
				source = source.copy(Bitmap.Config.ARGB_8888, true);
				canvas = new Canvas(source);
			}
		} else {
			// In unsized mode a bitmap-backed drawable is returned as its own Bitmap, and nothing
			// is drawn onto it.
			if (icon instanceof BitmapDrawable) {
				final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				if (bitmapDrawable.getBitmap() != null) {
					return bitmapDrawable.getBitmap();
				}
			}

			if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
				return null;
			}

			source = Bitmap
					.createBitmap(icon.getIntrinsicWidth(),
							icon.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);

			if (source.isMutable()) {
				canvas = new Canvas(source);
			} else {
				source = source.copy(Bitmap.Config.ARGB_8888, true);
				canvas = new Canvas(source);
			}

		}
		
		// The bounds fill the whole canvas, so a non-square drawable is stretched to the square in
		// sized mode.
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);

		return source;
	}
	
	/**
	 * Reads the package's compiled AndroidManifest.xml and finds the roundIcon attribute on the
	 * first <application> start tag. That attribute's value is '@' followed by a decimal resource
	 * id; the id is parsed and loaded with size passed as the density argument. Returns null when
	 * there is no roundIcon, when parsing fails, or when the package cannot be resolved.
	 */
	private Drawable loadAppIcon(final String packageName, final int size) {
		try {
			Resources resourcesForApplication = context.getPackageManager()
					.getResourcesForApplication(packageName);
			XmlResourceParser openXmlResourceParser = resourcesForApplication
					.getAssets().openXmlResourceParser("AndroidManifest.xml");
			while (true) {
				int nextToken;
				Drawable drawable;
				try {
					nextToken = openXmlResourceParser.nextToken();
					if (nextToken == XmlPullParser.END_DOCUMENT) {
						break;
					}
					// Every token other than the <application> start tag is skipped. Attributes
					// are only examined on that tag.
					if (nextToken != XmlPullParser.START_TAG
							|| !openXmlResourceParser.getName().equals(
									"application")) {
						continue;
					}
					for (int i = 0; i < openXmlResourceParser
							.getAttributeCount(); i++) {
						if (openXmlResourceParser.getAttributeName(i).equals(
								"roundIcon")) {
							// From Lollipop on, the overload that takes a theme is used, with a
							// fresh theme from the app's own resources.
							if(DimensionUtils.ATLEAST_LOLLIPOP){
								drawable = resourcesForApplication
										.getDrawableForDensity(
												Integer.parseInt(openXmlResourceParser
														.getAttributeValue(i)
														.substring(1)),
												size, resourcesForApplication.newTheme());
							}
							else{
								drawable = resourcesForApplication
										.getDrawableForDensity(
												Integer.parseInt(openXmlResourceParser
														.getAttributeValue(i)
														.substring(1)),
												size);
							}
							
							// The parser is closed before each return so the manifest asset is
							// released.
							openXmlResourceParser.close();
							return drawable;
						}
					}
				} catch (Exception e) {
					// On any parse failure the parser is closed and null returned.
					openXmlResourceParser.close();
					return null;
				}
			}
			// Reached when END_DOCUMENT arrives without any roundIcon attribute.
			openXmlResourceParser.close();
			return null;
		} catch (Exception e) {
		}
		// Covers failures before parsing starts, such as an unknown package name or a manifest
		// that cannot be opened.
		return null;
	}
	
	/**
	 * A null or empty className gives the plain themer. Otherwise the named class's (Context)
	 * constructor is invoked and its result is cast to IconThemer. Any of the listed exceptions
	 * calls PowerUtils.clearState() and falls back to the plain themer. Other throwables
	 * propagate.
	 */
	public static IconThemer createInstance(final String className,
			final Context context) {
		IconThemer iconTheme;
		if (TextUtils.isEmpty(className)) {
			return new IconThemer(context);
		}
		try {
			iconTheme = (IconThemer) Class.forName(className)
					.getDeclaredConstructor(Context.class)
					.newInstance(new Object[] { context });
		} catch (ClassNotFoundException | InstantiationException
				| IllegalAccessException | ClassCastException
				| NoSuchMethodException | InvocationTargetException e) {
			PowerUtils.clearState();
			return new IconThemer(context);
		}
		return iconTheme;
	}
	
	/**
	 * The locale is captured first, then the shape drawables are loaded, so a new instance has
	 * both ready before themeIcon runs.
	 */
	private IconThemer(Context context) {
		this.context = context;
		updateLocale();
		loadShapeDrawables();
	}
	
	// Loads the shape and stroke drawables for the selected icon shape
    private void loadShapeDrawables(){
   	 
    	 try {
        	// The shape preference is read again for each comparison, case-insensitively. "circle"
        	// pairs ic_circle with ic_square_stroke, and "square" pairs ic_square with the same
        	// stroke. Any other value, or a thrown exception, leaves both fields as they were.
        	if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("none") != 0 ){
        		
        		if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0 ){
	           		 // The theme-taking getDrawable overload is used from Lollipop on; older
	           		 // releases use the one-argument form.
	           		 if(DimensionUtils.ATLEAST_LOLLIPOP){
	           			shapeDrawable = context.getResources().getDrawable(R.mipmap.ic_circle, context.getTheme());
			       		 strokeDrawable = context.getResources().getDrawable(R.mipmap.ic_square_stroke, context.getTheme());
	           		 }
	           		 else{
	           			shapeDrawable = context.getResources().getDrawable(R.mipmap.ic_circle);
	    		    	 strokeDrawable = context.getResources().getDrawable(R.mipmap.ic_square_stroke);
	           		 }
	           		 
	        	}
	        	else if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0 ){
	        		if(DimensionUtils.ATLEAST_LOLLIPOP){
	        			shapeDrawable = context.getResources().getDrawable(R.mipmap.ic_square, context.getTheme());
			    		strokeDrawable = context.getResources().getDrawable(R.mipmap.ic_square_stroke, context.getTheme());
	        		}
	        		else{
	        			shapeDrawable = context.getResources().getDrawable(R.mipmap.ic_square);
	    		    	strokeDrawable = context.getResources().getDrawable(R.mipmap.ic_square_stroke);
	        		}
	        	}
	    		
        	}
       	 } catch (Exception e) {}
   };
    
    /**
     * Returns a themed drawable for the app, or the chosen source icon when theming is off,
     * skipped or fails.
     */
    public final Drawable themeIcon(final LauncherActivityInfoCompat app, final Resources res, final int size) {
    	Drawable customIcon = null;

		boolean keepRoundIcon = false;
		Drawable oldIcon = null;
		try {
			// The manifest round icon is only tried when that preference is on. Any failure leaves
			// oldIcon null.
			if (LauncherPrefs.isUseRoundIconEnabled(context)) {
				oldIcon = loadAppIcon(app.getComponentName().getPackageName(), size);
			}
		} catch (Exception e) {
		}
		
		// The IconCache lookup runs every time, but its result is used only when no round icon was
		// found.
		customIcon = IconCache.getDrawableForComponent(context, app.getComponentName(), size);

		// The source is chosen in this order: round icon, then IconCache entry, then
		// app.getIcon(size). A round icon is returned untouched when the shape is "circle" and the
		// override preference is set.
		if (oldIcon != null) {
			if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0
					&& LauncherPrefs.isUseRoundIconOverride(context)) {
				keepRoundIcon = true;
			}
		} else if (customIcon != null) {
			oldIcon = customIcon;
		} else {
			oldIcon = app.getIcon(size);
		}
		
		try {
			// A shape of "none" skips all drawing, and the source icon is returned as is.
			if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("none") != 0) {
				if (!keepRoundIcon) {
					// destSize 0 keeps the source at its native size. A null result skips theming
					// and returns the source icon.
					final Bitmap drawableToBitmap = drawableToBitmap(
							oldIcon, 0, false);
					if (drawableToBitmap != null) {
						// Retries the drawable load, for example when the shape preference was
						// "none" at construction time. If both drawables are still null, the mask
						// step below throws, the catch swallows it, and the source icon is
						// returned.
						if (shapeDrawable == null) {
							this.loadShapeDrawables();
						}

						int themedSize = 0;

						int halfSize;
						int targetSize;
						Rect rect;
						RectF rectDst;
						float scaleBase;
						Paint iconPaint;
						int tintColor;
						int iconOffset;
						int scaledSize;
						int dimension;
						Bitmap themedBitmap;
						Canvas iconCanvas;
						Bitmap clippedIcon;
						
							themedSize = (int) (size * 0.3f); // Reduced size used when fixed icon sizing is enabled
						
						
						
						final int strokeWidth = res.getDimensionPixelSize(R.dimen.icon_theme_clipped_stroke_width);
						
						float[] hsv = null;
						hsv = new float[3];
						
						// Low-saturation dominant colours (S < 0.2) become white. Otherwise
						// brightness is raised to at least 0.6; for example, V 0.3 becomes 0.6
						// while 0.8 is kept.
						tintColor = DimensionUtils.getDominantColor(
								drawableToBitmap, 18);
						Color.colorToHSV(tintColor, hsv);
						if (hsv[1] < 0.2f) {
							tintColor = Color.WHITE;
						} else {
							hsv[2] = Math.max(0.6f,
									hsv[2]);
							tintColor = Color.HSVToColor(hsv);
						}

						// The canvas side is the smaller side of the source. For example, 144×120
						// gives 120; with custom sizing on, it is size×0.3 instead.
						dimension = Math.min(
								drawableToBitmap.getWidth(),
								drawableToBitmap.getHeight());

						if (LauncherPrefs.isCustomIconSizeEnabled(context)) {
							if (dimension != themedSize) {
								dimension = themedSize;
							}
						}
						themedSize = dimension;
							
						// The masks are regenerated at themedSize for every themed icon, because
						// that size follows each source bitmap.
						shapeMask = drawableToBitmap(shapeDrawable, themedSize, true);
						strokeMask = drawableToBitmap(strokeDrawable, themedSize, true);

						themedBitmap = Bitmap.createBitmap(themedSize,
								themedSize,
								Bitmap.Config.ARGB_8888);
						iconCanvas = new Canvas(themedBitmap);
						final Paint paint = new Paint();
						
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(tintColor);
						
						// The "masked" layout gets an opaque backdrop. Every other layout uses
						// alpha 72 of 255, about 28%.
						if (LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("masked") == 0) {
							paint.setAlpha(255);
						} else {
							paint.setAlpha(72);
						}

						paint.setFilterBitmap(true);
						paint.setAntiAlias(true);

						// Uses integer division, so an odd size rounds down; for example, 57 gives
						// 28.
						halfSize = themedSize / 2;
							
		        		// If Circle 
						iconCanvas.save();
						// A circle is drawn directly with radius halfSize − strokeWidth. A square
						// paints the shape mask through an SRC_IN tint filter, so the mask's alpha
						// carries the tint colour.
						if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0) {
							iconCanvas.drawCircle(
									(float) halfSize, (float) halfSize,
									halfSize - strokeWidth,
									paint);
							
						}
						else if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0) {
							
				        	paint.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
							iconCanvas.drawBitmap(
									shapeMask, 0, 0, paint);
						}

						iconCanvas.restore();
						
						
						iconPaint = new Paint();
						iconPaint.setAntiAlias(true);
						iconPaint.setFilterBitmap(true);
						
						// This evaluates to 0, so the fallback branches below draw the unscaled
						// source at the top-left corner.
						targetSize = themedSize - themedSize;
						iconCanvas.save();
						if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0) {
				        	// Circle layouts scale the icon to 0.74 of the side and offset it by
				        	// the side minus 0.87 of the side. For example, a 120 side gives an
				        	// 88-pixel icon at offset 16, spanning 16–104 with equal margins.
				        	if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("clipped") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.74f);
								int insetSize = (int) (insetBase * 0.87f);
								iconOffset = themedSize - insetSize;
				        		
				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
				        		
				        		iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset, iconPaint);
				        		
				        	} else if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("masked") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.74f);
								int insetSize = (int) (insetBase * 0.87f);
								iconOffset = themedSize - insetSize;
								// SRC_IN recolours only pixels the backdrop already covers,
								// replacing their colour with this fixed ARGB constant before the
								// icon is drawn on top.
								iconCanvas.drawColor(570754309, PorterDuff.Mode.SRC_IN);
				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset, iconPaint);

				        		
				        	}  else if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("orbital") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.74f);
								int insetSize = (int) (insetBase * 0.87f);
								iconOffset = themedSize - insetSize;

				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset, iconPaint);
								// The orbital layout draws the icon five times, once centred and
								// once shifted by strokeWidth in each direction, which thickens
								// its silhouette.
								iconCanvas.drawBitmap(clippedIcon, iconOffset + strokeWidth, iconOffset, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset - strokeWidth, iconOffset, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset + strokeWidth, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset - strokeWidth, iconPaint);
				        		
				        		
				        	} 
				        	else {
								iconCanvas.drawBitmap(drawableToBitmap, targetSize, targetSize, iconPaint);
				        	}
				        } 
				        else if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0) {
				        	// Square layouts use 0.8 and 0.9. For example, a 120 side gives a
				        	// 96-pixel icon at offset 12, spanning 12–108.
				        	if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("clipped") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.8f);
								int insetSize = (int) (insetBase * 0.9f);
								iconOffset = themedSize - insetSize;
				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
				        		iconCanvas.drawBitmap(clippedIcon, (float) iconOffset, (float) iconOffset, iconPaint);
				        		
				        	} else if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("masked") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.8f);
								int insetSize = (int) (insetBase * 0.9f);
								iconOffset = themedSize - insetSize;
								iconCanvas.drawColor(570754309, PorterDuff.Mode.SRC_IN);
				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
				        		iconCanvas.drawBitmap(clippedIcon, (float) iconOffset, (float) iconOffset, iconPaint);
				        		
				        	}  else if(LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("orbital") == 0){
				        		
				        		scaleBase = (float) themedSize;
				        		float insetBase = (float) themedSize;
				        		
				        		scaledSize = (int) (scaleBase * 0.8f);
								int insetSize = (int) (insetBase * 0.9f);
								iconOffset = themedSize - insetSize;
				        		clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
								
				        		iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset + strokeWidth, iconOffset, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset - strokeWidth, iconOffset, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset + strokeWidth, iconPaint);
								iconCanvas.drawBitmap(clippedIcon, iconOffset, iconOffset - strokeWidth, iconPaint);
				        		
				        		
				        	} 
				        	else {
				        		iconCanvas.drawBitmap(drawableToBitmap, targetSize, targetSize, iconPaint);
				        	}
				        
				        }
							
							iconCanvas.restore();
							
							
							// XOR with 85% tint leaves opaque pixels at 15% alpha and fills empty
							// ones at 85%. SRC_IN with 40% tint then recolours everything to the
							// tint, so covered pixels end near 6% alpha and empty ones near 34%.
							if (LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("orbital") == 0) {
								iconCanvas.drawColor(withAlpha(tintColor, 0.85f), PorterDuff.Mode.XOR);
								iconCanvas.drawColor(withAlpha(tintColor, 0.40f), PorterDuff.Mode.SRC_IN);
							}
							
							
							path = new Path();
							
							

				        	if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0 ){
				        		// The circle radius is inset by the stroke width, matching the
				        		// filled backdrop.
				        		path.addCircle(themedSize / 2, themedSize / 2, (themedSize / 2) - strokeWidth, Path.Direction.CW);
				        	}
				        	else if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0 ){
				        		
					       		if(DimensionUtils.ATLEAST_LOLLIPOP){
					       			// The corner radius is 0.17 of the side; for example, 120
					       			// gives 20.4. The float-coordinate overload is used from
					       			// Lollipop on, and older releases go through a RectF.
					       			path.addRoundRect(0.0f, 0.0f, themedSize, themedSize, themedSize * 0.17f, themedSize * 0.17f, Path.Direction.CW);
					       		}
				      			else{
				      				rect = new Rect(0, 0, themedSize, themedSize);
				      				rectDst = new RectF(rect);
				      				
				      				path.addRoundRect(rectDst, themedSize * 0.17f, themedSize * 0.17f, Path.Direction.CW);
					       		}
							       		
				        	}
				        	
				        	iconCanvas.save();
				        	iconCanvas.clipPath(path);
				        	iconCanvas.restore();
						
		        	
		        	
		        		// If Circle 
						
						if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0) {
				        	// The orbital circle adds a smaller centred copy at 0.58 of the side,
				        	// offset by the side minus 0.79 of it. For example, 120 gives 69
				        	// pixels at offset 26. It is drawn at alpha 245 with an inner blur of
				        	// radius strokeWidth; a zero stroke width makes BlurMaskFilter throw,
				        	// and the catch below returns the source icon.
				        	if (LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("orbital") == 0) {
								scaleBase = (float) themedSize;
								scaledSize = (int) (scaleBase * 0.58f);
								int insetSize = (int) (scaleBase * 0.79f);
								targetSize = themedSize - insetSize;
								
										iconPaint.setAlpha(245);
									iconPaint.setMaskFilter(new BlurMaskFilter(
											strokeWidth,
											BlurMaskFilter.Blur.INNER));
									
									clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
									
									iconCanvas.drawBitmap(clippedIcon, targetSize, targetSize, iconPaint);
							} 
				        	
				        } 
				        else if (LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0) {
				        	// The orbital square uses 0.64 and 0.82. For example, 120 gives 76
				        	// pixels at offset 22, spanning 22–98.
				        	if (LauncherPrefs.getIconLayoutStyle(context).compareToIgnoreCase("orbital") == 0) {
				        		
								
								scaleBase = (float) themedSize;
								scaledSize = (int) (scaleBase * 0.64f);
								int insetSize = (int) (scaleBase * 0.82f);
								targetSize = themedSize - insetSize;
								
										iconPaint.setAlpha(245);
									iconPaint.setMaskFilter(new BlurMaskFilter(
											strokeWidth,
											BlurMaskFilter.Blur.INNER));
									
									clippedIcon = Bitmap.createScaledBitmap(drawableToBitmap, scaledSize, scaledSize, true);
									
									iconCanvas.drawBitmap(clippedIcon, targetSize, targetSize, iconPaint);
							} 
				        
				        }
		
						// dimension now holds the canvas centre. A circle's stroke is centred on
						// its radius, so radius halfSize − strokeWidth/2 puts the outline's outer
						// edge on the bitmap border; for example, halfSize 60 and stroke 4 give
						// radius 58.
						dimension = halfSize;
						iconCanvas.save();
						if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0 ){
								final Paint strokePaint = new Paint();
								strokePaint.setStyle(Paint.Style.STROKE);
								strokePaint.setStrokeWidth(strokeWidth);
								strokePaint.setColor(tintColor);
									// Applied after setColor, so it overrides the tint's own alpha
									// with 108 of 255, about 42%.
									strokePaint.setAlpha(108);
								strokePaint.setFilterBitmap(true);
								strokePaint.setAntiAlias(true);
								iconCanvas.drawCircle((float) dimension, (float) dimension, dimension - strokeWidth / 2, strokePaint);
							   	
			        	}
			        	else if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0 ){
								
								final Paint strokePaint = new Paint();
								strokePaint.setStyle(Paint.Style.STROKE);
								strokePaint.setStrokeWidth(strokeWidth);
								strokePaint.setColor(tintColor);
								strokePaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
									strokePaint.setAlpha(108);
								strokePaint.setFilterBitmap(true);
								strokePaint.setAntiAlias(true);
								
	        			  		// drawBitmap ignores stroke style and width, so the square
	        			  		// outline's shape comes from the stroke mask's pixels, tinted by
	        			  		// the SRC_IN filter.
	        			  		iconCanvas.drawBitmap(strokeMask, 0, 0, strokePaint);
			        		
			        	}
			        	
						iconCanvas.restore();
			        	
			        	// The result wraps themedBitmap. The circle gets a corner radius of half
			        	// the side, and the square gets 0.14 of it; for example, 120 gives 16.8.
			        	RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(res, themedBitmap);
			        	
			        	
			        	if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("circle") == 0 ){
			        		roundedDrawable.setCircular(true);
			        		roundedDrawable.setCornerRadius( themedSize / 2 );
			        	}
			        	else if ( LauncherPrefs.getIconShape(context).compareToIgnoreCase("square") == 0 ){
			        		roundedDrawable.setCircular(false);
			        		roundedDrawable.setCornerRadius( themedSize * (0.14f) );
			        	}
			        	

		            	roundedDrawable.setAntiAlias(true);
		            	
		        		return roundedDrawable;
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached when the shape is "none", when a round icon is kept, when the source cannot be
		// flattened, or after any exception thrown during theming.
		return oldIcon;

    }
    
     
    

    // Caches the current default locale identifier (Ex: "en_US")
    public final void updateLocale() {
    	// Only the constructor calls this within the class, so getLocale reports the default
    	// locale as of the last call.
    	locale = Locale.getDefault().toString();
	}
	
	public final String getLocale(){
		return locale;
	}
}
