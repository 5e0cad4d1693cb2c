package unnamed;

import java.util.List;

/**
 * 广告全局配置（服务端下发，ConfigConverter 由 GlobalConfigBeanPb.Resp 转换而来，AdConfigCache 以 JSON 缓存）
 */
public class AdConfig3 {

    /** 广告源配置（JSON 文本） */
    public String appSourceConfig;
    /** 是否野马用户 */
    public boolean userMustang;
    /** 项目 id */
    public String projectId;
    public String wiPrice;
    public String faPrice;
    /** 事件上报采样比例（百分比） */
    public Integer uploadRate;
    /** 需补报的缺失广告位 */
    public List<String> uploadMissPositionList;
    /** 关闭的广告位 */
    public List<String> closePositionList;
    /** 全量上报的事件 */
    public List<String> filterEventList;
    /** 竞价缓存时长（分钟） */
    public int bidCacheTime;
    /** 各广告类型的策略 */
    public List<AdStrategy> positionAdTypeConfigs;
    /** 平台限额 */
    public List<ImpressionLimitConfig> impressionLimits;
    /** 请求频率与共享池配置 */
    public AdConfigItem reqFreqConfig;
    /** 打底广告池 */
    public List<PoolConfig> basePoolConfigs;
    /** 高价广告池 */
    public List<PoolConfig> highPoolConfigs;
    public String ip;
    public String ksMediaId;
    /** 风控展示的 ecpm */
    public RiskShowEcpmConfig riskShowEcpm;
    /** 瀑布流下沉个数 */
    public int waterfallDropNum;
    /** 瀑布流各平台并行数 */
    public AdConfigItem2 waterfallParallel;
    /** 竞价缓存个数上限 */
    public int bidCacheLimit;
    /** 预置策略时的请求超时（毫秒） */
    public int presetStrategyTimeout;
    /** 渠道状态（1 开启） */
    public int status;
    /** 支持的广告源 sdk */
    public List<String> sdkList;
    /** 广告源标签 */
    public String sourceTag;
    /** 重试次数 */
    public int retryCount;
    /** 广告策略令牌 */
    public String policyToken;
    /** 策略名称 */
    public String policyName;

    /**
     * 风控展示的 ecpm 配置
     */
    public static class RiskShowEcpmConfig {
        public double ecpm;
    }

    /**
     * 瀑布流各平台的并行个数
     */
    public static class AdConfigItem2 {
        public int csjNum;
        public int gdtNum;
        public int baiduNum;
        public int ksNum;
        public int elsePlatformNum;
    }

    /**
     * 平台限额
     */
    public static class PlatformLimitConfig {
        /** 是否参与竞价 */
        public boolean limitedBidding;
        /** 平台 */
        public String limitedPlatform;
        /** 限额次数 */
        public int limitedTime;
    }

    /**
     * 某广告位类型的平台限额
     */
    public static class ImpressionLimitConfig {
        public String adPositionType;
        public List<PlatformLimitConfig> platformLimits;
    }

    /**
     * 广告池：广告类型与不进池的广告位
     */
    public static class PoolConfig {
        public int adType;
        public String poolId;
        public List<String> positionIdList;
    }

    /**
     * 高价未展示回收的字段：广告位类型与 ecpm 门槛
     */
    public static class HighPriceRecycleField {
        public double ecpm;
        public int positionType;
    }

    /**
     * 请求频率、共享池与回收配置
     */
    public static class AdConfigItem {
        public int fillSkipRate;
        public List<String> fillAudienceList;
        public int freqTime;
        public int freqAdIdCeil;
        /** 共享池出价 */
        public double shareEcpm;
        /** 是否开启共享池 */
        public boolean shareStatus;
        public boolean mergeStatus;
        public boolean firstUnshowRecycleStatus;
        public List<HighPriceRecycleField> highPriceRecycleFields;
        /** 高价缓存时长（分钟） */
        public int highPriceCacheTime;
        /** 高价缓存是否上报后台（1 开启） */
        public int highPriceBackendNotify;
        public boolean highPriceUnshowRecycleStatus;
        /** 是否开启竞价缓存 */
        public boolean bidCacheStatus;
        /** 使用共享池的广告位 */
        public List<String> unusedSharePoolPositions;
        public boolean clientBid;
        public boolean logEnabled;
        /** 是否开启风控模板打底 */
        public boolean riskShowEnabled;
        /** 广告开关策略信息 */
        public String sourceId;
        public String positionId;
        public int mode;
        public int limit;
    }

    /**
     * 某广告类型的策略：缓存过期时间与加载超时
     */
    public static class AdStrategy {
        public int adType;
        /** 缓存过期时间（分钟） */
        public int expireTime;
        /** 加载超时 */
        public int overTime;

        /**
         * 默认策略，服务端下发的值大于 0 时覆盖
         */
        public static AdStrategy createStrategy() {
            AdStrategy strategy = new AdStrategy();
            strategy.expireTime = 10;
            strategy.overTime = 5;
            return strategy;
        }
    }
}
