package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void aMissingResourceGivesNoBitmap() {
        assertNull(BitmapUtils3.getBitmapFromResource(RuntimeEnvironment.getApplication(), 0x7f0fffff));
    }

    @Test
    public void aColourResourceWithoutASizeGivesAOnePixelBitmap() {
        Bitmap bitmap = BitmapUtils3.getBitmapFromResource(RuntimeEnvironment.getApplication(), android.R.color.black);
        assertEquals(1, bitmap.getWidth());
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }

    @Test
    public void centerCropScalesToFillAndCutsTheMiddle() {
        Bitmap wide = filled(200, 100, Color.RED);
        wide.setPixel(0, 50, Color.BLUE);

        Bitmap cropped = ImageUtils.centerCropBitmap(wide, 50, 50);

        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 25));
        assertSame(wide, ImageUtils.centerCropBitmap(wide, 200, 100));
    }

    @Test
    public void roundCornersLeaveTheCornersClear() {
        Bitmap rounded = ImageUtils.toRoundCorner(filled(40, 40, Color.GREEN), 10f);

        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.GREEN, rounded.getPixel(20, 20));
    }

    @Test
    public void rotationSwapsTheSides() {
        Bitmap rotated = ImageUtils.rotateBitmap(90, filled(30, 10, Color.RED));

        assertEquals(10, rotated.getWidth());
        assertEquals(30, rotated.getHeight());
    }

    @Test
    public void bitmapCompressesToBase64AndDecodesBack() {
        String encoded = DimenUtils.bitmapToBase64(filled(16, 8, Color.WHITE));

        Bitmap decoded = DimenUtils.decodeBase64(encoded);

        assertEquals(16, decoded.getWidth());
        assertEquals(8, decoded.getHeight());
    }

    @Test
    public void viewIsCapturedAtTheGivenScale() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setBackgroundColor(Color.BLUE);
        view.layout(0, 0, 100, 40);

        Bitmap half = BitmapUtils3.captureViewScaled(view, 0.5f);

        assertEquals(50, half.getWidth());
        assertEquals(20, half.getHeight());
        assertEquals(Color.BLUE, half.getPixel(10, 10));
    }

    @Test
    public void croppingAnImageViewLeavesTheBitmapItShows() {
        Bitmap shown = filled(100, 40, Color.GREEN);
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setImageBitmap(shown);
        image.layout(0, 0, 100, 40);

        Bitmap cropped = BitmapUtils3.cropViewBitmap(image, 10, 0, 10, 0);

        assertEquals(80, cropped.getWidth());
        assertFalse(shown.isRecycled());
    }

    @Test
    public void drawableIsDrawnIntoABitmapOfItsOwnSize() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.RED);
        shape.setSize(12, 6);

        Bitmap bitmap = BitmapUtils3.drawableToBitmap(shape);

        assertEquals(12, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(6, 3));
        Bitmap source = filled(3, 3, Color.RED);
        assertSame(source, BitmapUtils3.drawableToBitmap(new BitmapDrawable(null, source)));
        assertEquals(null, BitmapUtils3.drawableToBitmap(new ColorDrawable(Color.RED)));
    }

    @Test
    public void colorsBlendByTheClampedRatioAndTakeAScaledAlpha() {
        assertEquals(Color.argb(255, 128, 0, 127), ColorUtils.blendColors(Color.RED, Color.BLUE, 0.5f));
        assertEquals(Color.BLUE, ColorUtils.blendColors(Color.RED, Color.BLUE, 3f));
        assertEquals(0x7F00FF00, ColorUtils.withAlpha(Color.GREEN, 0.5f));
        assertEquals(0x4000FF00, ColorUtils.withAlphaScale(0x8000FF00, 0.5f, false));
    }

    @Test
    public void resourceDrawableIsBoundToItsOwnSize() {
        android.graphics.drawable.Drawable star = ResourceUtils2.loadDrawable(
                RuntimeEnvironment.getApplication(), android.R.drawable.star_on);

        assertEquals(star.getIntrinsicWidth(), star.getBounds().width());
        assertEquals(star.getIntrinsicHeight(), star.getBounds().height());
        assertNotEquals(0, star.getBounds().width());
    }

    @Test
    public void roundRectDrawableKeepsTheSizeAndColor() {
        BitmapDrawable drawable = BitmapUtils3.createRoundRectDrawable(
                RuntimeEnvironment.getApplication().getResources(), 30, 20, 5, Color.YELLOW);

        assertNotNull(drawable.getBitmap());
        assertEquals(Color.YELLOW, drawable.getBitmap().getPixel(15, 10));
        assertEquals(0, Color.alpha(drawable.getBitmap().getPixel(0, 0)));
    }
}
