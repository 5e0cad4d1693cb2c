package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebEventReporterTest {

    /**
     * An event report asks for the risk black box (EventReporter8 -> BlackBoxManager.requestBlackBox); with none yet
     * and no wait set, the report goes on at once and the black box's status is reported: WebEventReporter logs it
     * (its separators are hidden strings) and hands the event to AdSdk.reportEvent, which keeps nothing before the
     * SDK's start (AdSdk.java:66; the start stops at ConfigManager.java:296, see LaunchTest).
     */
    @Test
    public void aMissingBlackBoxIsReportedAsAFailedStatus() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        AppLogger.setEnabled(true);
        ShadowLog.clear();
        try {
            BlackBoxManager.requestBlackBox(answers::add);
        } finally {
            AppLogger.setEnabled(false);
        }

        assertEquals(List.of(""), answers);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item ->
                item.type == Log.INFO && item.msg.startsWith("false" + BlackBoxManager.SOURCE_NONE)));
    }
}
