package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfig4Test {

    // 构建器未设置的项取默认值：正式环境、自动初始化开、缓存时长 -1
    @Test
    public void buildAppliesDefaults() {
        AdConfig4 config = AdConfig4.newBuilder().build();
        assertEquals(1, config.getPriority());
        assertFalse(config.isTestMode());
        assertTrue(config.isCacheEnabled());
        assertEquals(-1, config.getLevelAlt());
    }

    // netMode 0 为测试环境
    @Test
    public void netModeZeroIsTestMode() {
        AdConfig4 config = AdConfig4.newBuilder().netMode(0).isDebug(true).build();
        assertTrue(config.isTestMode());
        assertTrue(config.isEnabled());
    }

    // toBuilder 复制全部取值
    @Test
    public void toBuilderKeepsValues() {
        StartupTask task = new StartupTask();
        AdConfig4 config = AdConfig4.newBuilder().channel("c1").appName("n1").startupTask(task)
                .hostComponent(ComponentEventReporter.class).build();
        AdConfig4 copy = config.toBuilder().build();
        assertEquals("c1", copy.getSubtitle());
        assertEquals("n1", copy.getExtraTag());
        assertSame(task, copy.getLoader());
        assertEquals(ComponentEventReporter.class, copy.getApiClass());
    }

    // 第十四个广告源按其应用 id 注册（广告源名为隐藏字符串）
    @Test
    public void fourteenthSourceRegistersItsAppId() {
        AdSourceConfigManager.init();
        AdSourceIDConfig ids = new AdSourceIDConfig();
        ids.appId = "app-14";
        ids.appKey = "key-14";
        AdSourceConfigManager.getInstance().getConfigMap().put("", ids);
        try {
            assertEquals("app-14", AdConfig4.newBuilder().build().getFourteenthSourceId());
        } finally {
            AdSourceConfigManager.clear();
        }
    }
}
