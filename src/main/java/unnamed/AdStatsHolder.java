package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * 兜底广告池请求的配置项：控制器按它分发广告位配置（成功）或错误信息（失败）
 */
public class AdStatsHolder {

    private final BottomAdPoolConfig.BottomAdPoolConfigItem item;

    public AdStatsHolder(BottomAdPoolConfig.BottomAdPoolConfigItem item) {
        this.item = item;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getHighEcpmItem() {
        return item;
    }
}
