package unnamed;

/**
 * 加载链所用的全局广告策略开关（取自服务端下发的广告策略 AdConfig3.reqFreqConfig）
 */
public class AdConfig {

    private static AdConfig3.AdConfigItem item() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        return policy != null ? policy.reqFreqConfig : null;
    }

    /**
     * 已下发策略
     */
    public static boolean isEnabled() {
        return item() != null;
    }

    /**
     * 客户端竞价
     */
    public static boolean isBiddingEnabled() {
        AdConfig3.AdConfigItem item = item();
        return item != null && item.clientBid;
    }

    /**
     * 竞价缓存：价格不高于缓存出价（getPriceFloor）的广告源不进缓存
     */
    public static boolean isPriceFilterEnabled() {
        AdConfig3.AdConfigItem item = item();
        return item != null && item.bidCacheStatus;
    }

    public static Double getPriceFloor() {
        return AdConfigManager3.getBidPrice();
    }

    /**
     * 保底（共享池）
     */
    public static boolean isFallbackEnabled() {
        return AdConfigManager3.getInstance().isFallbackEnabled();
    }

    /**
     * 风控模板打底：价格低于上限（getPriceCeiling）的广告源不进缓存
     */
    public static boolean isThresholdEnabled() {
        return AdConfigManager3.getInstance().isRiskShowEnabled();
    }

    public static Double getPriceCeiling() {
        AdConfig3 policy = AdConfigCache.loadCountRecords();
        return policy != null && policy.riskShowEcpm != null ? policy.riskShowEcpm.ecpm : null;
    }
}
