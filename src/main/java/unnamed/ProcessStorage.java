/*
 * Opens MMKV stores whose IDs carry a per-process prefix, worked out once from the current process
 * name and cached for later calls.
 */
package unnamed;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

public class ProcessStorage {

    private static String processName;

    private static void initProcessName() {
        // A cached empty prefix also returns here, so the process name is read only once.
        if (processName != null) {
            return;
        }

        String prefix = ProcessUtils.getCurrentProcessName();
        // A process whose name lacks the decoded marker gets an empty prefix and uses unprefixed
        // store IDs.
        if (!prefix.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            processName = "";
            return;
        }

        processName = prefix.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static MMKV getStore(String name) {
        initProcessName();
        return MMKV.mmkvWithID(processName + name);
    }
}
