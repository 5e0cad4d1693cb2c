package unnamed;

import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The base-pool gate that the ad loader (AdLoadController2.findAvailableLoader) asks before using a channel's loader.
 * The pool config that the strategy fetch saves (AdConfigManager3.java:178) is kept in an MMKV store under a hidden id
 * and key (AdConfigCache.java:417-419), which keeps nothing: no position is ever held back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChannelGateTest {

    @Test
    public void positionDisabledByTheSavedPoolConfigIsStillAllowed() {
        AdConfig3.PoolConfig pool = new AdConfig3.PoolConfig();
        pool.adType = 3;
        pool.positionIdList = new ArrayList<>(Collections.singletonList("p1"));
        AdConfig3 config = new AdConfig3();
        config.basePoolConfigs = new ArrayList<>(Collections.singletonList(pool));
        config.positionAdTypeConfigs = new ArrayList<>(Collections.singletonList(new AdConfig3.AdStrategy()));
        AdConfigCache.saveCountRecords(config);
        PositionConfigBean position = new PositionConfigBean();
        position.setAdPositionType(3);

        assertTrue(AdChannelGate.getInstance().isPositionAllowed("p1", position));
    }
}
