/*
 * Keeps process-wide display metrics in static fields and offers size conversions and bitmap
 * helpers built on them. initDisplayMetrics, or initIfNeeded once per process, copies density and
 * screen size from the context's DisplayMetrics and derives width and height scale factors. It
 * then calls readDisplaySize, which adds the full display size, the extra width and height beyond
 * the metrics size, and an orientation code. Conversion methods read these fields, so before
 * initialization they work with density 1 and scale 1. The bitmap helpers turn drawables into
 * bitmaps, draw a source through a mask, crop a circle and convert to and from Base64.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Display metrics, density conversions and bitmap helpers.
 */
public class DimenUtils {

    public static final int STROKE_THIN = 1;

    public static final int STROKE_MEDIUM = 2;

    /** The base dp -> px scaling factor. */
    public static float density = 1.0f;

    /** The scaledDensity metric. */
    public static float scaledDensity = 0;

    /** The screen height. */
    public static int screenHeight = 0;

    /** The screen width. */
    public static int screenWidth = 0;

    /** The multiplier to scale a horizontal dimension. */
    private static float widthScale = 1.0f;

    /** The multiplier to scale a vertical dimension. */
    private static float heightScale = 1.0f;

    /** The density DPI. */
    public static int densityDpi = 0;

    public static int extraPadding = 0;

    public static int contentPadding = 0;

    /**
     * The display size read through reflection; falls back to the screen size when that fails.
     */

    private static int realWidth = 0;

    private static int realHeight = 0;

    /** The scaled touch slop. */
    public static int touchSlop = 15;

    /**
     * These stay -1 until setBaseSizes or setSizeRange runs; for example, scaleByMinSize(0.5f)
     * before setSizeRange gives (int)(-0.5) = 0.
     */
    private static int baseWidth = -1;
    private static int minSize = -1;
    private static int maxSize = -1;

    private static int minSideLength = -1;

    /**
     * Real width minus metrics width, set in readDisplaySize; zero when both are equal.
     */
    private static int navigationBarWidth;

    private static int navigationBarHeight;

    /**
     * Set by initDisplayMetrics; initIfNeeded uses it so the metrics are read only once.
     */
    private static boolean initialized = false;

    private static Method getMetricsMethod;
    private static Method getSizeMethod;
    /**
     * Cached after the first successful lookup, so Class.forName runs only once.
     */
    private static Class displayClass;

    /**
     * Set from getOrientation at the end of readDisplaySize: 1 when the real width exceeds the
     * metrics width, otherwise 2.
     */
    public static int orientationCode = 0;

    /**
     * Cubic ease-out: fraction 0 gives start and 1 gives end, with most of the change early; start
     * 0, end 100, fraction 0.5 gives 100 * (1 - 0.125) = 87.5. Fractions outside 0..1 are not
     * clamped and extrapolate.
     */
    public static float easeOutInterpolate(float start, float end, float fraction) {
        return start + (end - start) * (1.0F - (1.0F - fraction) * (1.0F - fraction) * (1.0F - fraction));
    }

    /**
     * A BitmapDrawable reuses its bitmap and any other drawable is rendered by toBitmap; a null
     * mask drawable gives null from composeMaskedBitmap, and any exception also yields null.
     */
    public static BitmapDrawable maskWithDrawables(Context context, Drawable drawable, Drawable drawable1) {
        try {
            Bitmap source = null;
            if (drawable != null) {
                source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : toBitmap(drawable);
            }
            Bitmap mask = null;
            if (drawable1 != null) {
                mask = drawable1 instanceof BitmapDrawable ? ((BitmapDrawable) drawable1).getBitmap() : toBitmap(drawable1);
            }
            return composeMaskedBitmap(context, source, mask);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: at density 1.5, 3dp gives 4.5 + 0.5 = 5.
     * The cast truncates toward zero, so -3dp gives -4.5 + 0.5 = -4.
     */
    public static int dpToPx(float dp) {
        return (int)(dp * density + 0.5f);
    }

    /**
     * Plain truncation: at density 1.5, 3dp gives 4.
     */
    public static int dpToPxTruncated(float dp) {
        return (int)(dp * density);
    }

    /**
     * Same as maskWithDrawables, but the source is already a bitmap.
     */
    public static BitmapDrawable roundBitmapWithMask(Context context, Bitmap bitmap, Drawable drawable) {
        try {
            Bitmap mask = null;
            if (drawable != null) {
                mask = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : toBitmap(drawable);
            }
            return composeMaskedBitmap(context, bitmap, mask);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Truncated result of value * target / base; 100 with base 480 and target 720 gives 150.
     */
    public static int proportionalScale(float value, float base, float target) {
        return (int)(value * (target / base));
    }

    public static int pxToDp(float px) {
        return (int)(px / density + 0.5f);
    }

    public static int pxToDpTruncated(float px) {
        return (int)(px / density);
    }

    /**
     * Must run after screenWidth and screenHeight are set, because the extra sizes are the real
     * size minus those. It invokes a method, looked up by name with a Point parameter, on the
     * default display to get the real size. On any exception the real size falls back to the
     * metrics size and navigationBarHeight becomes 0.
     */
    private static void readDisplaySize(Context context) {
        if(context != null)
        {
            // This lookup sits outside the try, so any exception here reaches the caller.
            Display display = ((WindowManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getDefaultDisplay();
            try
            {
                if(displayClass == null)
                {
                    displayClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                Point point = new Point();
                displayClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class).invoke(display, point);
                realWidth = point.x;
                realHeight = point.y;
                navigationBarWidth = realWidth - screenWidth;
                navigationBarHeight = realHeight - screenHeight;
            }
            catch(Exception exception)
            {
                realWidth = screenWidth;
                realHeight = screenHeight;
                navigationBarHeight = 0;
            }
        }
        orientationCode = getOrientation();
    }

    public static float scaleByDensity(float value) {
        return value * density;
    }

    /**
     * Multiplies by heightScale unless it is 0 or 1, truncating; a 1600-pixel-tall portrait screen
     * gives heightScale 2, so 30 becomes 60.
     */
    public static int scaleByHeight(int i) {
        if(heightScale != 0.0f && heightScale != 1.0f)
            i = (int)((float)i * heightScale);
        return i;
    }

    /**
     * Truncated fraction of maxSize; with maxSize 200, 0.25f gives 50.
     */
    public static int scaleByMaxSize(float factor) {
        return (int)(factor * (float)maxSize);
    }

    public static int scaleByMinSize(float factor) {
        return (int)(factor * (float)minSize);
    }

    /**
     * A 1080-pixel-wide portrait screen gives widthScale 2.25, so 100 becomes 225.
     */
    public static int scaleByWidth(int i) {
        if(widthScale != 0.0f && widthScale != 1.0f)
            i = (int)((float)i * widthScale);
        return i;
    }

    /**
     * The first argument becomes minSideLength (getMinimumSide) and the second baseWidth
     * (getBaseWidth).
     */
    public static void setBaseSizes(int i, int j) {
        baseWidth = j;
        minSideLength = i;
    }

    /**
     * Thin, medium, thick and extra-large strokes pass widths 1, 2, 3 and 4 to applyStroke.
     */
    public static void setMediumStroke(TextView textview) {
        applyStroke(textview, 2);
    }

    /**
     * No ordering check is made here; isMinSmallerThanMax reports whether i < j.
     */
    public static void setSizeRange(int i, int j) {
        minSize = i;
        maxSize = j;
    }

    public static void setThickStroke(TextView textview) {
        applyStroke(textview, 3);
    }

    public static void setThinStroke(TextView textview) {
        applyStroke(textview, 1);
    }

    public static void setXLargeStroke(TextView textview) {
        applyStroke(textview, 4);
    }

    /**
     * Uses the shorter side as the output square. A square or portrait source keeps its top
     * square; a landscape source keeps its horizontally centered square: 300x200 gives radius 100
     * and source rect 50..250, drawn into a 200x200 output.
     */
    public static Bitmap cropCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius;
        float right;
        float left;
        float bottom;
        if (width <= height) {
            radius = width / 2;
            right = width;
            left = 0.0F;
            bottom = right;
        } else {
            // Crop the centered square out of a landscape bitmap.
            radius = height / 2;
            left = (width - height) / 2;
            bottom = height;
            right = width - left;
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect((int)left, (int)0.0F, (int)right, (int)bottom);
        Rect rect1 = new Rect((int)0.0F, (int)0.0F, (int)bottom, (int)bottom);
        new RectF(rect1);
        paint.setAntiAlias(true);
        // Clears to transparent and paints an opaque circle; with SRC_IN the bitmap then shows
        // only where the circle has alpha, so the circle's color does not reach the output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect1, paint);
        return output;
    }

    public static int getRealWidth() {
        return realWidth;
    }

    public static int getRealHeight() {
        return realHeight;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getBaseWidth() {
        return baseWidth;
    }

    public static int getMinSize() {
        return minSize;
    }

    public static int getMaxSize() {
        return maxSize;
    }

    /**
     * False while both limits are still -1.
     */
    public static boolean isMinSmallerThanMax() {
        return minSize < maxSize;
    }

    public static int getMinimumSide() {
        return minSideLength;
    }

    public static int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public static int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /**
     * The output takes the mask's size. The source is center-cropped to a square, scaled and
     * drawn, then the mask is drawn with DST_IN, so only pixels under opaque mask pixels remain. A
     * null mask or a zero-sized source gives null. A null source gives a fully transparent bitmap
     * of mask size.
     */
    public static BitmapDrawable composeMaskedBitmap(Context context, Bitmap bitmap, Bitmap bitmap1) {
        if (bitmap1 == null) {
            return null;
        }
        try {
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            if (bitmap != null) {
                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();
                if (sourceWidth == 0 || sourceHeight == 0) {
                    return null;
                }
                Matrix matrix = new Matrix();
                int offsetX;
                float scale;
                int offsetY;
                // Take the centered square of the source and scale it to the mask size.
                if (sourceWidth > sourceHeight) {
                    // Example: source 400x300, mask 150x100 gives offsetX 50, scale 100/300, and
                    // the 300x300 crop scales to 100x100.
                    offsetX = (sourceWidth - sourceHeight) / 2;
                    scale = (float) height / sourceHeight;
                    offsetY = 0;
                } else {
                    offsetY = (sourceHeight - sourceWidth) / 2;
                    scale = (float) width / sourceWidth;
                    offsetX = 0;
                }
                matrix.postScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(bitmap, offsetX, offsetY, sourceWidth - offsetX * 2, sourceHeight - offsetY * 2, matrix, true);
                // The vertical offset is the full leftover height, so a shorter image sits at the
                // bottom, while the horizontal offset is halved to center it; in the example top
                // is 0 and left is 25. Negative offsets clamp to 0 and the overflow is clipped.
                int top = Math.max(0, height - scaled.getHeight());
                int left = Math.max(0, (width - scaled.getWidth()) / 2);
                if (!scaled.isRecycled()) {
                    canvas.drawBitmap(scaled, left, top, null);
                }
            }
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (!bitmap1.isRecycled()) {
                canvas.drawBitmap(bitmap1, 0.0F, 0.0F, paint);
            }
            return new BitmapDrawable(context.getResources(), output);
        } catch (Exception exception) {
            return null;
        }
    }

    public static Bitmap decodeBase64(String s) {
        // Flag 0 is Base64.DEFAULT; malformed Base64 throws IllegalArgumentException, and bytes
        // that are not an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(s, 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Encodes as JPEG at quality 100, so transparency is lost. A null bitmap or an IOException
     * gives null; the result is assigned in the finally block.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result;
        ByteArrayOutputStream stream;
        String encoded;
        result = null;
        stream = null;
        encoded = null;
        if(bitmap != null){
        	try {
        		stream = new ByteArrayOutputStream();
        		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG,
        				100, stream);
        		stream.flush();
        		stream.close();
        		encoded = Base64.encodeToString(stream.toByteArray(), 0);
        	} catch (IOException e) {
        		e.printStackTrace();
        	} finally {
        		if (stream != null) {
        			try {
        				stream.flush();
        				stream.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		result = encoded;
        	}
        }
        return result;
    }

    /**
     * Renders the drawable at its intrinsic size; opacity -1 (PixelFormat.OPAQUE) picks RGB_565,
     * anything else ARGB_8888. An OutOfMemoryError gives null. A drawable without intrinsic size
     * reports -1, which makes createBitmap throw; that is not caught here.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if(drawable == null)
            return null;
        if(drawable instanceof BitmapDrawable)
            return ((BitmapDrawable)drawable).getBitmap();
        int i = drawable.getIntrinsicWidth();
        int j = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        try
        {
            bitmap = Bitmap.createBitmap(i, j,
                    drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        catch(OutOfMemoryError outOfMemoryError)
        {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, i, j);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns 2 when the widths are equal, including before readDisplaySize has run.
     */
    public static int getOrientation() {
        if(realWidth > screenWidth)
            return 1;
        return 2;
    }

    /**
     * Scales are relative to a 480x800 portrait or 800x480 landscape reference; a square screen
     * counts as portrait. A 1080x1920 screen gives widthScale 2.25 and heightScale 2.4. touchSlop
     * keeps 15 if ViewConfiguration throws an Error. A null context or resources changes nothing
     * and leaves initialized false.
     */
    public static void initDisplayMetrics(Context context) {
        if(context != null && context.getResources() != null)
        {
            boolean landscape = true;
            initialized = true;
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            density = displaymetrics.density;
            scaledDensity = displaymetrics.scaledDensity;
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
            densityDpi = displaymetrics.densityDpi;
            if(screenWidth <= screenHeight)
                landscape = false;
            int referenceHeight = landscape ? 480 : 800;
            widthScale = screenWidth / (landscape ? 800f : 480f);
            heightScale = screenHeight / (float) referenceHeight;
            try
            {
                ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
                if(viewconfiguration != null)
                    touchSlop = viewconfiguration.getScaledTouchSlop();
            }
            catch(Error error) { }
            readDisplaySize(context);
        }
    }

    public static void initIfNeeded(Context context) {
        if(initialized)
            return;
        else
            initDisplayMetrics(context);
    }

    /**
     * Negative widths clamp to 0; FILL_AND_STROKE thickens each glyph by the stroke width on the
     * TextView's own paint.
     */
    public static void applyStroke(TextView textview, int width) {
        int strokeWidth = width;
        if (width < 0) {
            strokeWidth = 0;
        }
        textview.getPaint().setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        textview.getPaint().setStrokeWidth(strokeWidth);
    }
}
