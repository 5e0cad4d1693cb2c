/*
 * Static helpers turn drawables, resources and views into bitmaps and build simple color drawables
 * and color filters. View captures go through captureViewScaled, which draws the view into a newly
 * allocated bitmap on one shared canvas guarded by a lock, and cropViewBitmap builds on a
 * full-scale capture. Allocations in the capture paths go through createBitmapSafely, which turns
 * an out-of-memory failure into null once its retries run out, so callers must handle null. The
 * only shared state is the scratch canvas.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public class BitmapUtils3 {
	private static final String logTag = "";
	/**
	 * Shared by every capture, so it is only touched inside a lock on itself and is detached from
	 * its bitmap after each use.
	 */
	private static final Canvas scratchCanvas = new Canvas();

	// Retries after a GC when the allocation runs out of memory
	public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
		// Each out-of-memory failure uses up one retry after a GC request, so retryCount 1 allows
		// at most two attempts before null is returned.
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (retryCount > 0) {
				System.gc();
				return createBitmapSafely(width, height, config, retryCount - 1);
			} else {
				return null;
			}
		}
	}

	@Nullable
	public static Drawable getDrawableSafely(Context context, @DrawableRes int drawableResId) {
		try {
			// Any exception, such as an unknown resource id, is logged with that id and turned
			// into a null result.
			return AppCompatResources.getDrawable(context, drawableResId);
		} catch (Exception e) {
			AppLogger.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + drawableResId + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
			return null;
		}
	}

	public static Bitmap getBitmapFromResource(Context context, @DrawableRes int drawableResId) {
		Drawable drawable = getDrawableSafely(context, drawableResId);
		if (drawable != null) {
			// Drawables without an intrinsic size report -1, so each side is clamped to at least 1
			// pixel, and a plain color drawable becomes a 1x1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before drawing, otherwise the drawable paints into whatever
			// bounds it had before.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} else {
			return null;
		}
	}

	public static Bitmap captureView(View view) {
		return captureViewScaled(view, 1.0F);
	}

	public static Bitmap captureViewScaled(View view, float scale) {
		// An image view that shows a bitmap hands back that same bitmap and ignores scale, so
		// callers must not recycle or change it.
		if (view instanceof ImageView) {
			Drawable drawable = ((ImageView)view).getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable)drawable).getBitmap();
			}
		}

		view.clearFocus();

		// Output size is the view size times scale, truncated: a 201x100 view at 0.5 gives 100x50.
		// One retry is allowed on out-of-memory, and null is returned if both attempts fail.
		Bitmap bitmap = createBitmapSafely((int) ((float) view.getWidth() * scale), (int) ((float) view.getHeight() * scale), Bitmap.Config.ARGB_8888, 1);
		if (bitmap != null) {
			// The shared canvas is reused, so drawing into it is serialized
			synchronized (scratchCanvas) {
				scratchCanvas.setBitmap(bitmap);
				// Save and restore undo the scale, so the next capture starts from an identity
				// matrix; the white fill gives transparent parts of the view a white background.
				scratchCanvas.save();
				scratchCanvas.drawColor(Color.WHITE);
				scratchCanvas.scale(scale, scale);
				view.draw(scratchCanvas);
				scratchCanvas.restore();
				// Detaching means the static canvas keeps no reference to the returned bitmap.
				scratchCanvas.setBitmap(null);
			}
		}

		return bitmap;
	}

	public static Bitmap cropViewBitmap(View view, int cropLeft, int cropTop, int cropRight, int cropBottom) {
		Bitmap bitmap = captureView(view);
		if (bitmap == null) {
			return null;
		} else {
			// The capture is at scale 1, so margins are in view pixels: a 300x200 view with left
			// 10, top 20, right 30 and bottom 40 gives a 260x140 bitmap copied from the source
			// rect (10,20)-(270,160).
			Bitmap croppedBitmap = createBitmapSafely(view.getWidth() - cropRight - cropLeft, view.getHeight() - cropTop - cropBottom, Bitmap.Config.ARGB_8888, 1);
			if (croppedBitmap == null) {
				return null;
			} else {
				Canvas canvas = new Canvas(croppedBitmap);
				Rect srcRect = new Rect(cropLeft, cropTop, view.getWidth() - cropRight, view.getHeight() - cropBottom);
				Rect destRect = new Rect(0, 0, view.getWidth() - cropRight - cropLeft, view.getHeight() - cropTop - cropBottom);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bitmap, srcRect, destRect, null);
				// An image view's capture is the bitmap it shows, which stays in use
				if (!(view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
					bitmap.recycle();
				}
				return croppedBitmap;
			}
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// A bitmap drawable hands back its own bitmap rather than a new drawing.
		if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Unlike getBitmapFromResource, a drawable with no positive intrinsic size yields null
		// instead of a 1x1 bitmap.
		if (width > 0 && height > 0) {
			try {
				// Opaque drawables need no alpha channel, so they use RGB_565, which takes half
				// the memory of ARGB_8888.
				Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	@TargetApi(16)
	public static GradientDrawable createRadialGradient(@ColorInt int startColor, @ColorInt int endColor, int radius, @FloatRange(from = 0.0D, to = 1.0D) float centerX, @FloatRange(from = 0.0D, to = 1.0D) float centerY) {
		GradientDrawable radialGradient = new GradientDrawable();
		radialGradient.setColors(new int[]{startColor, endColor});
		// 1 is GradientDrawable.RADIAL_GRADIENT. The center values are fractions of the bounds, so
		// 0.5 and 0.5 put the center in the middle.
		radialGradient.setGradientType(1);
		radialGradient.setGradientRadius(radius);
		radialGradient.setGradientCenter(centerX, centerY);
		return radialGradient;
	}

	public static LayerDrawable createInsetLayerDrawable(@ColorInt int startColor, @ColorInt int endColor, int offset, boolean isGradientStart) {
		ShapeDrawable startShape = new ShapeDrawable();
		startShape.getPaint().setStyle(Paint.Style.FILL);
		startShape.getPaint().setColor(startColor);

		ShapeDrawable endShape = new ShapeDrawable();
		endShape.getPaint().setStyle(Paint.Style.FILL);
		endShape.getPaint().setColor(endColor);

		Drawable[] drawables = new Drawable[]{startShape, endShape};
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		// Only the end layer is inset, by offset pixels from the top when isGradientStart is true
		// and from the bottom otherwise, so the start color shows as a band of that height: offset
		// 4 with isGradientStart leaves the top 4 pixels in startColor.
		layerDrawable.setLayerInset(1, 0, isGradientStart ? offset : 0, 0, isGradientStart ? 0 : offset);
		return layerDrawable;
	}

	public static BitmapDrawable createRoundRectDrawable(Resources resources, int width, int height, int radius, @ColorInt int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		@ColorInt int finalColor = color != 0 ? color : Color.TRANSPARENT;

		// A positive radius draws an anti-aliased rounded rectangle and leaves the corners
		// transparent; otherwise the whole bitmap is filled.
		if (radius > 0) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(finalColor);
			RectF rectF = new RectF(0.0F, 0.0F, width, height);
			canvas.drawRoundRect(rectF, radius, radius, paint);
		} else {
			canvas.drawColor(finalColor);
		}

		return new BitmapDrawable(resources, bitmap);
	}

	public static ColorFilter applyLightingFilter(Drawable drawable, @ColorInt int colorHexCode) {
		// The black multiplier zeroes each pixel's RGB, and the add term then sets it to
		// colorHexCode's RGB while the pixel keeps its alpha, so the drawable becomes a solid
		// silhouette in that color. The filter is returned even when drawable is null.
		ColorFilter filter = new LightingColorFilter(Color.argb(255, 0, 0, 0), colorHexCode);
		if (drawable != null) {
			drawable.setColorFilter(filter);
		}
		return filter;
	}
}
