package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void logsAtDebugLevelAndOnlyWhenAsked() {
        DebugLog.dIf("debug-log-skipped", false);
        DebugLog.d("debug-log-charging");
        DebugLog.dIf("debug-log-full", true);

        List<String> mine = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("debug-log-")) {
                assertEquals(Log.DEBUG, item.type);
                mine.add(item.msg);
            }
        }
        assertEquals(List.of("debug-log-charging", "debug-log-full"), mine);
    }
}
