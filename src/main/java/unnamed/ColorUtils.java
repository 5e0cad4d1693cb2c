/*
 * Static helpers on packed ARGB ints: setting or scaling alpha, formatting as text, and blending
 * two colors channel by channel.
 */
package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

    public static int withAlpha(@ColorInt int color, float alpha) {
        // Passes fullAlpha as true, so the color's own alpha is ignored; alpha 0.5 gives (int)
        // 127.5 = 127.
        return withAlphaScale(color, alpha, true);
    }

    public static String colorToHex(@ColorInt int color) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), color);
    }

    public static int blendColors(@ColorInt int colorA, @ColorInt int colorB, float ratio) {
        // The ratio is bounded by CommonUtils.clampFloat to 0 and 1.
        float fraction = CommonUtils.clampFloat(ratio, 0.0F, 1.0F);
        int alphaMin = Color.alpha(colorA);
        // Each channel is a + (int) ((b - a) * f), truncated toward zero: red 0 to 255 at 0.5
        // gives 127, but 255 to 0 gives 255 - 127 = 128.
        int alphaRange = (int) ((float) (Color.alpha(colorB) - alphaMin) * fraction);
        int redMin = Color.red(colorA);
        int redRange = (int) ((float) (Color.red(colorB) - redMin) * fraction);
        int greenMin = Color.green(colorA);
        int greenRange = (int) ((float) (Color.green(colorB) - greenMin) * fraction);
        int blueMin = Color.blue(colorA);
        int blueRange = (int) ((float) (Color.blue(colorB) - blueMin) * fraction);
        return Color.argb(alphaMin + alphaRange, redMin + redRange, greenMin + greenRange, blueMin + blueRange);
    }

    // Scales either full opacity or the color's own alpha by alphaScale, keeping RGB
    public static int withAlphaScale(@ColorInt int color, float alphaScale, boolean fullAlpha) {
        // Uses either 255 or the color's alpha (shift, then mask with 255): 0x80FF0000 at 0.5
        // gives 64, so 0x40FF0000. The scale is not bounded, so 2.0 at full alpha gives 510 and
        // only its low eight bits (0xFE) stay after the shift.
        int imageAlpha = (int) ((float) ((!fullAlpha ? color >> 24 & 255 : 255) * alphaScale));
        // 16777215 is 0xFFFFFF, keeping only the RGB bits.
        int baseColor = 16777215 & color;
        return imageAlpha << 24 | baseColor;
    }
}
