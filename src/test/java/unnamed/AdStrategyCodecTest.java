package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job (issue 5, ad strategy): the auto-strategy file that the strategy refresh fetches (AdConfigManager3.requestRefresh
 * -> AdStrategyRepository.fetchStrategyFile) is turned by AdStrategyCodec into the strategy set: the strategies sent
 * inline become the secondary list with their price tables (prices cut to whole units), the ones sent as an address
 * become the primary list, each keeping its file's address to fetch it from.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyCodecTest {

    @Test
    public void inlineStrategiesAndStrategyAddressesBecomeTheStrategySet() {
        AdAutoStrategyFileProto.AdAutoStrategyFileResponse response = AdAutoStrategyFileProto.AdAutoStrategyFileResponse
                .newBuilder()
                .addFlash(AdAutoStrategyFileProto.AdAutoStrategyConfig.newBuilder()
                        .setAutoStrategyId("s1").setAdPositionType(7)
                        .addAdAutoStrategyTables(AdAutoStrategyFileProto.AdAutoStrategyGroup.newBuilder()
                                .setAbscissa(3).setBidPriceHigh(80.9).setBidPriceLow(20.2).addAdPlatforms("KuaiShou")
                                .addAutoStrategyDetails(AdAutoStrategyFileProto.AdAutoStrategyItem.newBuilder()
                                        .setEcpmGapHigh(15.7).setEcpmGapLow(5.1).setOrdinate(2).setProbability(0.25))))
                .addAddr(AdAutoStrategyFileProto.AutoStrategyAddress.newBuilder()
                        .setAutoStrategyId("s2").setAdPositionType(1).setUrl("https://cdn.example/s2.pb"))
                .build();

        ResultSet set = AdStrategyCodec.parseResponse(response);

        ResultSet.Entry inline = set.getSecondary().get(0);
        assertEquals("s1", inline.getName());
        assertEquals(7, inline.getRank());
        ResultSet.Report table = inline.getReports().get(0);
        assertEquals(3, table.getHigh());
        assertEquals(80, table.getCount());
        assertEquals(20, table.getLow());
        assertEquals("KuaiShou", table.getLabels().get(0));
        ResultSet.Score score = table.getScores().get(0);
        assertEquals(15, score.getDepth());
        assertEquals(5, score.getIndex());
        assertEquals(2, score.getCount());
        assertEquals(0.25, score.getWeight(), 0);
        ResultSet.Entry address = set.getPrimary().get(0);
        assertEquals("s2", address.getName());
        assertEquals(1, address.getRank());
        assertEquals("https://cdn.example/s2.pb", address.getTitle());
        assertNull(address.getReports());
    }
}
