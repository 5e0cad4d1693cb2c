package unnamed;

import static org.junit.Assert.assertEquals;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: AdListLoader ranks the position's ad sources by ecpm (equal prices share a rank) before the queue loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListLoaderTest {

    private static AdCandidate candidate(double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setThirdEcpm(ecpm);
        AdCandidate c = new AdCandidate();
        c.configItem = item;
        return c;
    }

    @Test
    public void sortsByEcpmAndGivesEqualPricesOneRank() {
        AdListLoader loader = new AdListLoader(null, new PositionConfigBean(), null, false);
        List<AdCandidate> list = new ArrayList<>();
        list.add(candidate(5));
        list.add(candidate(20));
        list.add(candidate(20));
        list = loader.assignEcpmRank(loader.sortAds(list, new AdListLoader.EcpmComparator()));
        assertEquals(20.0, list.get(0).configItem.getEcpmPrice(), 0);
        assertEquals(1, list.get(0).position);
        assertEquals(1, list.get(1).position);
        assertEquals(2, list.get(2).position);
        assertEquals(0, new AdListLoader.EcpmComparator().compare(candidate(20), candidate(20)));
    }
}
