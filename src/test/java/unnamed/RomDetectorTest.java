package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.RomUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    @Before
    public void forgetDetectedRom() {
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    @Test
    public void vivoDeviceIsVivoRomAndNotHuawei() {
        ShadowBuild.setManufacturer("vivo");
        ShadowBuild.setBrand("vivo");

        assertTrue(RomDetector.isVivoRom());
        assertFalse(RomDetector.isHuaweiRom());
    }

    @Test
    public void huaweiDeviceIsHuaweiRom() {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");

        assertTrue(RomDetector.isHuaweiRom());
    }
}
