/*
 * Formats counts and prices as display strings and builds styled text for TextViews. The count
 * formatters scale large values into a formatted unit. The price formatters round to two decimals,
 * half-up, before formatDecimal renders them. wrapTextToWidth strips markup, then inserts hard
 * line breaks where measured text would exceed a width. The span helpers apply size, color or
 * strikethrough with flag 33, which is SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package unnamed;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class TextFormatter {
    /**
     * Values under 10000 return the input unchanged. Larger ones are divided by 10000, so 25000
     * passes 2.5 to the format. Non-numbers and values outside int range return an empty string.
     */
    public static String formatCount(String input) {
        try {
            int count = Integer.parseInt(input);
            if (count < 10000) return input;
            return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 10000.0D);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static SpannableStringBuilder concatWithSizes(CharSequence first, int firstSize, CharSequence second, int secondSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpannableString.valueOf(first)).append(SpannableString.valueOf(second));
        // Spans are set only when the combined text has at least two characters, so a single
        // character stays unstyled.
        if (builder.length() > 1) {
            builder.setSpan(new AbsoluteSizeSpan(firstSize), 0, first.length(), 33);
            builder.setSpan(new AbsoluteSizeSpan(secondSize), first.length(), builder.length(), 33);
        }
        return builder;
    }

    public static CharSequence concatStrikethrough(CharSequence first, CharSequence second) {
        CharSequence text = "" + first + second;
        if (text.length() > 1) {
            SpannableString span = new SpannableString(text);
            // Only the second part is struck through, from the end of first to the end of the
            // text.
            span.setSpan(new StrikethroughSpan(), first.length(), text.length(), 33);
            return span;
        }
        return text;
    }

    /**
     * The million threshold is checked first. So 2500000 gives 2.5 in the million format, 25000
     * gives 2.5 in the ten-thousand format, and 9999 is returned as is.
     */
    public static String formatLargeCount(String input) {
        try {
            int count = Integer.parseInt(input);
            if (count >= 1000000) {
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 1000000.0D);
            }
            if (count >= 10000) {
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), count / 10000.0D);
            }
            return input;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String stripMarkup(String input) {
        String clean = input
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(clean).replaceAll("").trim();
    }

    public static void setWrappedText(TextView textView, String text) {
        wrapTextToWidth(textView, text, 0);
    }

    /**
     * matches() requires the whole string to fit the pattern, not just part of it.
     */
    public static boolean isNumeric(String value) {
        return Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(value).matches();
    }

    public static CharSequence formatPrice(double value) {
        // negative values and NaN are shown as zero
        if (!(value > 0.0D)) value = 0.0D;
        // Rounding mode 4 is ROUND_HALF_UP. new BigDecimal(double) uses the exact binary value, so
        // 2.675, stored slightly below, rounds to 2.67.
        double rounded = (new BigDecimal(value)).setScale(2, 4).doubleValue();
        return formatDecimal(rounded);
    }

    public static String formatDecimal(double value) {
        String text = String.valueOf(value);
        // When the double's string form ends with the checked suffix, the value is shown as its
        // int cast instead, which truncates toward zero.
        if (text.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return String.valueOf((int) value);
        }
        return text;
    }

    /**
     * A maxWidth of 0 means the view is measured; any other value is the pixel width each line may
     * take.
     */
    public static void wrapTextToWidth(TextView textView, String text, int maxWidth) {
        String cleanText = stripMarkup(text);
        Paint paint = textView.getPaint();
        float textWidthLimit;

        if (maxWidth == 0) {
            // no width given: measure the view's own content width
            textView.setText(text);
            // Mode 0 is UNSPECIFIED, so the view reports the width its unwrapped text needs, and
            // padding is subtracted below.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            textView.measure(measureSpec, measureSpec);
            textWidthLimit = (textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
        } else {
            textWidthLimit = maxWidth;
        }

        // A non-positive width, such as padding wider than the content, leaves the original
        // unstripped text and skips wrapping.
        if ((int) textWidthLimit <= 0) {
            textView.setText(text);
            return;
        }

        // Carriage returns are dropped so that CRLF input splits into the same lines as LF input.
        String[] lines = cleanText.replaceAll("\r", "").split("\n");
        StringBuilder result = new StringBuilder();

        for (String line : lines) {
            if (paint.measureText(line) <= textWidthLimit) {
                result.append(line);
            } else {
                // break the line character by character where it exceeds the width
                float currentLength = 0.0F;
                for (int i = 0; i != line.length(); i++) {
                    char c = line.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(c));
                    currentLength += charWidth;
                    // currentLength equal to charWidth means the character is first on its row. So
                    // a character wider than the limit is still placed, and stepping back on a new
                    // row cannot loop forever.
                    if (currentLength <= textWidthLimit || currentLength == charWidth) {
                        result.append(c);
                    } else {
                        result.append("\n");
                        // Stepping back makes the loop handle the same character again on the new
                        // row, with the width reset.
                        i--;
                        currentLength = 0.0F;
                    }
                }
            }
            // Each source line gets a newline, and the last one is removed below unless the
            // cleaned text ended with a newline. For empty text the single newline is removed,
            // giving "".
            result.append("\n");
        }
        if (!cleanText.endsWith("\n")) {
            result.deleteCharAt(result.length() - 1);
        }
        textView.setText(result.toString());
    }

    public static CharSequence formatPriceNonNegative(double value) {
        // No clamping is done here: negative values pass through the rounding, and NaN or infinity
        // make new BigDecimal throw NumberFormatException.
        double rounded = (new BigDecimal(value)).setScale(2, 4).doubleValue();
        return formatDecimal(rounded);
    }

    public static SpannableStringBuilder sizeSpan(CharSequence text, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpannableString.valueOf(text));
        // Texts of one character or fewer are returned without a size span.
        if (builder.length() > 1) {
            builder.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), 33);
        }
        return builder;
    }

    /**
     * splitIndex must lie between 0 and the text length. With a 5-character text and splitIndex 2,
     * the first color covers 0-2 and the second covers 2-5.
     */
    public static SpannableStringBuilder colorSpans(CharSequence text, int splitIndex, int firstColor, int secondColor) {
        SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(text);
        if (text.length() > 1) {
            spannable.setSpan(new ForegroundColorSpan(firstColor), 0, splitIndex, 33);
            spannable.setSpan(new ForegroundColorSpan(secondColor), splitIndex, text.length(), 33);
        }
        return spannable;
    }
}
