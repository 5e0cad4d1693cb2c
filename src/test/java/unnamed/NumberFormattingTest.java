package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.baidu.mobads.sdk.api.NativeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormattingTest {

    @Test
    public void fileSizesAreScaledBy1024() {
        assertTrue(NumberFormatUtils.formatFileSize(512, 1).startsWith("512.0"));
        assertTrue(NumberFormatUtils.formatFileSize(1536, 1).startsWith("1.5"));
        assertTrue(NumberFormatUtils.formatFileSize(3 * 1024 * 1024, 2).startsWith("3.00"));
        assertTrue(FormatUtils.formatBytes(5L * 1024 * 1024 * 1024, 1).startsWith("5.0"));
    }

    @Test
    public void decimalsAreRoundedHalfUp() {
        assertEquals("2.35", BigDecimalUtils.roundString("2.345", 2));
        assertEquals(0.3, BigDecimalUtils.addDouble(0.1, 0.2), 0);
        assertEquals("0.3333333333", BigDecimalUtils.divideStringDefault("1", "3"));
        assertTrue(BigDecimalUtils.isGreater("10.5", "10.49"));
        assertEquals(2.5, NumberFormatUtils.roundToOneDecimal(2.45), 0);
        // 0.35 is stored a little below the half: it is rounded as written
        assertEquals(0.4, NumberFormatUtils.roundToOneDecimal(0.35), 0);
        assertEquals(0.4, FormatUtils.roundToOneDecimal(0.35), 0);
        assertEquals("9999", BigDecimalUtils.formatCount(9999));
        assertTrue(BigDecimalUtils.formatCount(12_460).startsWith("1.2"));
    }

    @Test
    public void countsAndNumbersAsText() {
        assertEquals("9999", TextFormatter.formatCount("9999"));
        assertEquals("", TextFormatter.formatCount("many"));
        assertTrue(NumberFormatUtils.isNumeric("2024"));
        assertFalse(FormatUtils.isNumeric("20.24"));
        assertEquals(7, NumberFormatUtils.maxValue(new int[] {3, 7, -1}));
    }

    @Test
    public void textSpansCoverTheirParts() {
        SpannableStringBuilder text = TextFormatter.concatWithSizes("12", 30, "km", 12);
        assertEquals(30, text.getSpans(0, 1, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(12, text.getSpans(3, 4, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(2, text.getSpanEnd(text.getSpans(0, 1, AbsoluteSizeSpan.class)[0]));
        SpannableStringBuilder colored = TextFormatter.colorSpans("1234", 1, 0xFFFF0000, 0xFF00FF00);
        ForegroundColorSpan[] colors = colored.getSpans(1, 4, ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(0xFF00FF00, colors[0].getForegroundColor());
    }

    @Test
    public void onlyADownloadAdWithFullAppInfoIsAnAppAd() {
        assertTrue(TimeUtils3.isAppAd(ad(2, "https://privacy")));
        assertFalse(TimeUtils3.isAppAd(ad(1, "https://privacy")));
        assertFalse(TimeUtils3.isAppAd(ad(2, "")));
    }

    private static NativeResponse ad(int actionType, String privacyLink) {
        return new NativeResponse() {
            public int getAdActionType() { return actionType; }
            public String getAppVersion() { return "1.0"; }
            public String getPublisher() { return "publisher"; }
            public String getAppPermissionLink() { return "https://permissions"; }
            public String getAppPrivacyLink() { return privacyLink; }
        };
    }
}
