package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: ad configuration parsed from protobuf into the per-position bean
@RunWith(RobolectricTestRunner.class)
public class ConfigConverterTest {

    @Test
    public void convertsPositionConfigFromProtobuf() throws Exception {
        AdConfigProto.AdConfigResp resp = AdConfigProto.AdConfigResp.newBuilder()
                .setAdPositionType(7).setVrAdPosId("v1").setModuleId(3).setFillAdTargetNum(0)
                .addConfigs(AdConfigProto.AdConfigResp.AdRuleConfig.newBuilder().setAdId("a1").setEcpm(12.5).setInSort(2))
                .build();
        PositionConfigBean bean = ConfigConverter.convertAdConfig(AdConfigProto.AdConfigResp.parseFrom(resp.toByteArray()));
        assertEquals(7, bean.getAdPositionType());
        assertEquals("v1", bean.getVAdPosId());
        assertEquals("3", bean.getModuleId());
        assertEquals(1, bean.getFillAdTargetNum());
        assertEquals("a1", bean.getAdConfig().get(0).getAdId());
        assertEquals(12.5, bean.getAdConfig().get(0).getEcpmPrice(), 0);
        assertTrue(bean.getBidConfigs() == null && !bean.isEmpty());
    }

    // Job: global ad configuration parsed from protobuf; strategy defaults kept where the server sends 0
    @Test
    public void convertsGlobalConfigFromProtobuf() {
        GlobalConfigBeanPb.Resp resp = GlobalConfigBeanPb.Resp.newBuilder()
                .setUploadRate(30).addClosePositionList("p9").setWiPrice(1.5)
                .addPositionAdTypeConfigs(GlobalConfigBeanPb.PositionAdTypeConfig.newBuilder().setAdType("4").setOverTime(8))
                .addBasePoolConfigList(GlobalConfigBeanPb.PoolConfig.newBuilder().setAdType(2).addPositionId("p1"))
                .build();
        AdConfig3 config = ConfigConverter.convertGlobalConfig(resp);
        assertEquals(Integer.valueOf(30), config.uploadRate);
        assertEquals("p9", config.closePositionList.get(0));
        assertEquals("1.5", config.wiPrice);
        AdConfig3.AdStrategy strategy = config.positionAdTypeConfigs.get(0);
        assertEquals(4, strategy.adType);
        assertEquals(8, strategy.overTime);
        assertEquals(AdConfig3.AdStrategy.createStrategy().expireTime, strategy.expireTime);
        assertEquals("p1", config.basePoolConfigs.get(0).positionIdList.get(0));
    }

    // Rule: a non-numeric ad type in the global config is an error, not a silent 0
    @Test(expected = RuntimeException.class)
    public void rejectsNonNumericAdType() {
        ConfigConverter.convertGlobalConfig(GlobalConfigBeanPb.Resp.newBuilder()
                .addPositionAdTypeConfigs(GlobalConfigBeanPb.PositionAdTypeConfig.newBuilder().setAdType("x")).build());
    }
}
