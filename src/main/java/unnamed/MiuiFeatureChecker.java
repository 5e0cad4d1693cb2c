package unnamed;

import com.blankj.utilcode.util.RomUtils;

/** Tells whether the ROM is Xiaomi's MIUI, whose system step provider MIUIStepCounter reads. */
public class MiuiFeatureChecker {

    public static boolean isXiaomiFeatureEnabled() {
        return RomUtils.isXiaomi();
    }
}
