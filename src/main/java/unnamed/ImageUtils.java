/*
 * Static helpers for drawing bitmaps and drawables into canvas rectangles, building new bitmaps
 * from existing ones, and turning content Uris into file paths. The drawing helpers each save the
 * canvas, translate and scale it so the bitmap is drawn at its origin, then restore it, so
 * callers' canvas state is unchanged afterwards; drawWithScaleType picks one of them by a mode
 * constant. loadRotatedBitmap chains readExifRotation, decodeSampledBitmap and rotateBitmap to
 * load a downsampled, upright image. getPathFromUri delegates to getDocumentPath on KitKat and
 * later, which classifies the Uri by authority and scheme and usually ends in getDataColumn, a
 * single-row content resolver query. No method keeps state between calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {

    public static final int MODE_TILE = 0; //mean a resource is small and repeated as required to fill its container
    /**
     * Selects drawStretched in drawWithScaleType: width and height are scaled independently, so
     * the aspect ratio is not kept.
     */
    public static final int MODE_STRETCH = 1;
    /**
     * Selects drawFitCenter in drawWithScaleType: the whole bitmap stays visible with its aspect
     * ratio kept, and a bitmap that already fits is not enlarged.
     */
    public static final int MODE_FIT = 2;

    /**
     * Scales the bitmap uniformly so it covers the whole rectangle, centres it and clips the
     * overflow. Example: a 200x200 bitmap in a 100x50 rectangle takes the else branch with r =
     * 0.5, is drawn 100x100 and shifted up by 25, so 25 pixels are clipped at the top and at the
     * bottom.
     */
    public static void drawBitmapCenterInside(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        if (bitmap == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int w = right - left;
        int h = bottom - top;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int drawWidth;
        int drawHeight;
        // Cross-multiplied aspect comparison with no division: true when the bitmap is relatively
        // wider than the rectangle, so matching its height leaves it overflowing sideways.
        if (w * bitmapHeight < h * bitmapWidth) {
            drawHeight = h;
            float r = h / (float) bitmapHeight;
            drawWidth = (int) (bitmapWidth * r);
            // The horizontal offset is negative here, which centres the overflow; the vertical
            // term is about zero because drawHeight already equals the scaled height.
            canvas.translate(left + (w - drawWidth) / 2, top + (drawHeight - (int) (bitmapHeight * r)) / 2);
            canvas.scale(r, r);
        } else {
            drawWidth = w;
            float r = w / (float) bitmapWidth;
            drawHeight = (int) (bitmapHeight * r);
            canvas.translate(left + (drawWidth - (int) (bitmapWidth * r)) / 2, top + (h - drawHeight) / 2);
            canvas.scale(r, r);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one whose path is given by the last path segment.
     */
    public static boolean isLastSegmentPathUri(Uri uri) {
        // String.equals returns false for a null authority, so a Uri with no authority never
        // matches; the three checks below work the same way against their own decoded constants.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the external storage document provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the provider whose documents are looked up by numeric id.
     */
    public static boolean isIdBasedDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the media document provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * Get a file path from a Uri. This will get the path for Storage Access
     * Framework Documents, as well as the path column for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // Document Uris are classified by authority, in this order; a document Uri matching none
        // of the three checks returns null.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a decoded separator; the first part names the
                // storage type and the second is the path (external storage) or row id (media)
                // used below.
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String type = split[0];

                // Only one storage type, compared case-insensitively, is resolved; any other type
                // falls out of the branch and the method returns null.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1];
                }
            }
            else if (isIdBasedDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException when the document id is not numeric,
                // so this branch needs an id made only of digits.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                final String type = split[0];

                Uri contentUri = null;
                // The type picks the MediaStore table to query, and the row is then selected by
                // the id part of the document id.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {

            if (isLastSegmentPathUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * read image, resize, correct orientation
     */
    public static Bitmap loadRotatedBitmap(String filename, int requiredWidth, int requiredHeight) {

        int orientation;

        try {
            // Any exception from reading, decoding or rotating, including a null bitmap reaching
            // rotateBitmap, is caught below and turned into a null result.
            orientation = readExifRotation(filename);
            Bitmap bitmap = decodeSampledBitmap(filename, requiredWidth, requiredHeight);
            // A rotation of 0 keeps the decoded bitmap as is and avoids a second full-size copy.
            if (orientation != 0) {
                bitmap = rotateBitmap(orientation, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns a new ARGB bitmap of the same size whose corners are cut to the given radius; the
     * input bitmap is not changed.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float round) {

        if (bitmap == null) return null;

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the output to fully transparent, so pixels outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        // Only the alpha of this colour matters: the rounded rectangle acts as a mask for the
        // following SRC_IN draw.
        paint.setColor(0xff424242);

        canvas.drawRoundRect(rectF, round, round, paint);

        // SRC_IN keeps the source bitmap only where the mask already has alpha, which gives the
        // rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;

    }


    /**
     * The result takes the back drawable's intrinsic size; front is drawn at its own intrinsic
     * size from the top-left corner, so any part larger than back is cut off.
     */
    public static Drawable mergeDrawables(Context context, Drawable back, Drawable front) {
        int height = back.getIntrinsicHeight();
        int width = back.getIntrinsicWidth();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        int h2 = front.getIntrinsicHeight();
        int w2 = front.getIntrinsicWidth();

        back.setBounds(0, 0, width, height);
        back.draw(canvas);
        front.setBounds(0, 0, w2, h2);
        front.draw(canvas);

        BitmapDrawable result = new BitmapDrawable(bmOverlay);
        // Setting the target density from the display metrics keeps the drawable's reported size
        // tied to the screen density.
        result.setTargetDensity(context.getResources().getDisplayMetrics());

        return result;

    }


    /**
     * Repeats the bitmap across the rectangle when it fits in both dimensions; otherwise it falls
     * back to drawStretched, so a bitmap larger than the rectangle is never tiled.
     */
    public static void drawTiled(Canvas canvas, Bitmap resources, int left, int top, int right, int bottom, Paint paint) {
        int intrinsicWidth = resources.getWidth();
        int intrinsicHeight = resources.getHeight();
        int w = right - left;
        int h = bottom - top;

        if (intrinsicWidth <= w && intrinsicHeight <= h) {// use tile handling
            Rect boundsTiled = new Rect(0, 0, w, h);
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            BitmapShader tile = new BitmapShader(resources, mode, mode);
            // The caller's shader is saved and put back after drawing, so the shared Paint comes
            // back unchanged.
            Shader lastShader = paint.getShader();
            paint.setShader(tile);
            canvas.save();
            // Translating first anchors the repeating shader's origin at the rectangle's top-left
            // corner, so tiles start there rather than at canvas origin.
            canvas.translate(left, top);
            canvas.drawRect(boundsTiled, paint);
            paint.setShader(lastShader);
            canvas.restore();
        } else {// use stretched way
            drawStretched(canvas, resources, left, top, right, bottom, paint);
        }

    }


    /**
     * Decode and sample down a bitmap from a file to the requested width and height.
     */
    public static Bitmap decodeSampledBitmap(String filename, int requiredWidth, int requiredHeight) {

        try {

            File file = new File(filename);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass with inJustDecodeBounds reads only the image size into outWidth and
            // outHeight; no pixels are loaded.
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);

            // Setup sample factor
            int inSampleSize = 1;
            // Doubles the sample size while one more halving still stays at or above both required
            // sizes. Example: 4000x3000 with 1000x700 required goes 1, 2, 4 and stops because
            // 4000/4/2 = 500 is below 1000, giving a 1000x750 bitmap.
            while ((options.outWidth / inSampleSize) / 2 >= requiredWidth && (options.outHeight / inSampleSize) / 2 >= requiredHeight) {
                inSampleSize *= 2;
            }

            // Load bitmap at the required size
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the file cannot be opened; decodeStream itself returns null for data
        // it cannot decode.
        return null;
    }


    /**
     * read rotation value from image file
     */

    public static int readExifRotation(String path) {

        // Defaults to 0, which is returned when the file cannot be read or the orientation is none
        // of the three rotations (for example a flip).
        int rotationValue = 0;

        try {
            ExifInterface exif = new ExifInterface(path);
            // The attribute tag is a decoded constant; a missing attribute reads as
            // ORIENTATION_NORMAL.
            int orientation = exif.getAttributeInt(StringDecoder.decode(new byte[]{}, new byte[]{}), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL: {
                    rotationValue = 0;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationValue = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationValue = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationValue = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Logs the resulting rotation at error level each time, under a decoded tag and message
        // prefix.
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + rotationValue);

        return rotationValue;


    }

    /**
     * Sets the matrix to map a bitmap of the given size onto the rectangle, stretching each axis
     * separately and then translating to left and top.
     */
    public static void fitMatrix(Matrix matrix, int oriBitmapW, int oriBitmapH, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        matrix.setTranslate(left, top);
        // preScale applies the scale before the existing translation, so points are scaled in
        // bitmap space and then moved. The 1.01 factor makes it slightly larger than the exact
        // fit: a 100-pixel-wide bitmap in a 200-pixel-wide rectangle gets 2.02.
        matrix.preScale((float) (w * 1.01 / oriBitmapW), (float) (h * 1.01 / oriBitmapH));
    }

    /**
     * draw bitmap with fit center
     */

    public static void drawFitCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int w = right - left;
        int h = bottom - top;

        canvas.save();

        int drawWidth;
        int drawHeight;

        // A bitmap that fits in both dimensions is only centred, never scaled up.
        if (bitmapWidth <= w && bitmapHeight <= h) {
            canvas.translate(left + (w - bitmapWidth) / 2, top + (h - bitmapHeight) / 2);
        } else if (w * bitmapHeight > h * bitmapWidth) {//w/h>bw/bh
            drawHeight = h;
            float r = h / (float) bitmapHeight;
            drawWidth = (int) (bitmapWidth * r);
            canvas.translate(left + (w - (int) (r * bitmapWidth)) / 2, top + (h - drawHeight) / 2);
            canvas.scale(r, r);
        } else {//w/h<bw/bh
            // Box relatively taller or equal: scale to the box width and centre vertically.
            drawWidth = w;
            float r = w / (float) bitmapWidth;
            drawHeight = (int) (bitmapHeight * r);
            canvas.translate(left + (w - drawWidth) / 2, top + (h - (int) (r * bitmapHeight)) / 2);
            canvas.scale(r, r);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }


    /**
     * draw bitmap with stretch
     */

    public static void drawStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        // Each axis gets its own ratio, so the bitmap fills the rectangle exactly and can be
        // distorted.
        float rw = (right - left) / (float) bitmap.getWidth();
        float rh = (bottom - top) / (float) bitmap.getHeight();

        canvas.save();
        canvas.translate(left, top);
        canvas.scale(rw, rh);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }


    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotates about the origin; createBitmap sizes the result to the rotated bounds, so 90 and
        // 270 swap width and height. Filtering is on, and a new bitmap is returned while the input
        // is left as it is.
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }


    /**
     * Centre-crops the bitmap to the required size and cuts its corners to the given radius,
     * always returning a new requiredWidth x requiredHeight bitmap unless the input is null.
     */
    public static Bitmap cropRoundedBitmap(Bitmap bitmap, float round, int requiredWidth, int requiredHeight) {

        if (bitmap == null) return bitmap;

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        Rect bitmapSource = new Rect(0, 0, bitmapW, bitmapH);

        if (bitmapW != requiredWidth || bitmapH != requiredHeight) {

            // r1 starts as the height-matching scale and switches to the width-matching scale if
            // the scaled width would fall short, so it is the scale that covers both sizes.
            float r1 = requiredHeight / (float) bitmapH;

            if (bitmapW * r1 < requiredWidth) {
                r1 = requiredWidth / (float) bitmapW;
            }

            float offsetX = (bitmapW * r1 - requiredWidth);
            float offsetY = (bitmapH * r1 - requiredHeight);

            if (offsetX > 0 || offsetY > 0) {
                // The excess is recomputed in source pixels and halved to centre the crop.
                // Example: 400x200 to 100x100 gives r1 = 0.5, offsetX = 400 - 200 = 200, halved to
                // 100, offsetY = 0, so the source is (100, 0, 300, 200).
                offsetX = bitmapW - requiredWidth / r1;

                if (offsetX > 0) {
                    offsetX = (int) offsetX / 2;
                } else {
                    offsetX = 0;
                }

                offsetY = bitmapH - requiredHeight / r1;

                if (offsetY > 0) {
                    offsetY = (int) offsetY / 2;
                } else {
                    offsetY = 0;
                }

                bitmapSource.set((int) offsetX, (int) offsetY, bitmapW - (int) offsetX, bitmapH - (int) offsetY);

            }

        }

        // Even when the size already matches, the whole bitmap is still masked, so corners are
        // always rounded.
        Bitmap output = Bitmap.createBitmap(requiredWidth, requiredHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        paint.setColor(0xff424242);

        canvas.drawRoundRect(rectF, round, round, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The cropped source rectangle is scaled onto the full output while SRC_IN keeps only the
        // parts inside the rounded mask.
        canvas.drawBitmap(bitmap, bitmapSource, rect, paint);


        return output;

    }

    /**
     * Draws back at its intrinsic size and then syringe at its intrinsic size near the top-right
     * corner, inset by DimenUtils.dpToPx(5.0F) from the right and top edges.
     */
    public static Drawable addWatermark(Context context, Drawable back, Drawable syringe) {

        int height = back.getIntrinsicHeight();
        int width = back.getIntrinsicWidth();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bmOverlay);
        int h2 = syringe.getIntrinsicHeight();
        int w2 = syringe.getIntrinsicWidth();
        back.setBounds(0, 0, width, height);
        back.draw(canvas);

        // save and restore keep the translation from affecting the result bitmap's canvas after
        // the overlay is drawn.
        canvas.save();

        canvas.translate(width - w2 - DimenUtils.dpToPx(5.0F), DimenUtils.dpToPx(5.0F));
        syringe.setBounds(0, 0, w2, h2);
        syringe.draw(canvas);
        canvas.restore();

        BitmapDrawable result = new BitmapDrawable(bmOverlay);
        result.setTargetDensity(context.getResources().getDisplayMetrics());

        return result;


    }

    /**
     * Bitmap drawables are drawn by mode, and an unknown mode draws nothing; nine-patches are
     * stretched to the bounds whatever the mode; other drawable types are not drawn.
     */
    public static void drawWithScaleType(Canvas canvas, Drawable drawable, int type, int left, int top, int right, int bottom, Paint paint) {

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // A null or recycled bitmap is skipped, because drawing a recycled bitmap throws.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            switch (type) {
                case MODE_TILE: {
                    drawTiled(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                }
                case MODE_STRETCH: {
                    drawStretched(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                }
                case MODE_FIT: {
                    drawFitCenter(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                }
            }
        } else if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {

        // KitKat and later always use getDocumentPath, and the query path below serves only older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getDocumentPath(context, uri);
        }

        String path = null;

        if (uri != null) {
            String scheme = uri.toString();
            if (scheme.substring(10, scheme.length()).startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                return null;

            }
        }

        String[] projection = {};

        // Below KitKat the Uri is queried directly and the string in the first row is returned; a
        // null cursor leaves the path null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[0]);
            path = cursor.getString(column_index);
            cursor.close();
        }

        return path;
    }

    /**
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the path column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        final String[] projection = {};

        try {
            // Only the first row is read; an empty result or a null cursor returns null.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent,
                // and the finally block still closes the cursor.
                final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Scales the bitmap uniformly to cover the required size, then cuts the centred required-size
     * region; a bitmap already at that size is returned as the same instance.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int requiredWidth, int requiredHeight) {

        if (bitmap == null) return bitmap;

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        if (bitmapW == requiredWidth && bitmapH == requiredHeight) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        float r1 = requiredHeight / (float) bitmapH;
        if (bitmapW * r1 < requiredWidth) {
            r1 = requiredWidth / (float) bitmapW;
        }
        matrix.postScale(r1, r1);
        float offsetX = (bitmapW * r1 - requiredWidth);
        float offsetY = (bitmapH * r1 - requiredHeight);

        // When neither axis overflows, the aspect ratio already matches and the scaled bitmap is
        // returned without a crop.
        if ((offsetX <= 0 && offsetY <= 0)) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix, true);
        }
        Bitmap _bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix, true);

        // The overflow is halved to centre the crop. Example: 400x200 to 100x100 scales by 0.5 to
        // 200x100, overflow 100 horizontally, so the crop starts at x = 50, y = 0.
        if (offsetX > 0) {
            offsetX = (int) offsetX / 2;
        } else {
            offsetX = 0;
        }
        if (offsetY > 0) {
            offsetY = (int) offsetY / 2;
        } else {
            offsetY = 0;
        }

        return Bitmap.createBitmap(_bitmap, (int) offsetX, (int) offsetY, requiredWidth, requiredHeight);
    }
}
