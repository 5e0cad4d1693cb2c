/*
 * Copies protobuf responses into the app's plain config objects: the global ad config into
 * AdConfig3, and one ad position's config into PositionConfigBean. Two public entry points,
 * convertGlobalConfig and convertAdConfig, each return null for a null response. Everything else
 * is done by private helpers that walk repeated fields into new ArrayLists. The position converter
 * copies a string only when it is non-empty and some numbers only when they are non-zero, so the
 * target's defaults stay in place for unset proto values. It keeps no state, so all methods are
 * static and can be called from any thread.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置转换工具类
 * 负责将protobuf生成的类转换为标准Java对象
 */
public class ConfigConverter {

    /**
     * 转换风险展示配置
     */
    private static AdConfig3.RiskShowEcpmConfig convertRiskShowEcpm(GlobalConfigBeanPb.RiskShowVo vo) {
        // Of the risk message, only the ecpm value is carried over.
        if (vo == null) {
            return null;
        }

        AdConfig3.RiskShowEcpmConfig config = new AdConfig3.RiskShowEcpmConfig();
        config.ecpm = vo.getRiskEcpm();

        return config;
    }

    /**
     * 转换瀑布流并行配置
     */
    private static AdConfig3.AdConfigItem2 convertWaterfallParallel(GlobalConfigBeanPb.WaterfallParallel proto) {
        if (proto == null) {
            return null;
        }

        // The five proto parallel counts map one-to-one onto the item's per-platform count fields,
        // with no defaulting or clamping.
        AdConfig3.AdConfigItem2 config = new AdConfig3.AdConfigItem2();
        config.csjNum = proto.getCsjParallelNum();
        config.gdtNum = proto.getGdtParallelNum();
        config.baiduNum = proto.getBaiduParallelNum();
        config.ksNum = proto.getKsParallelNum();
        config.elsePlatformNum = proto.getElsePlatformParallelNum();
        return config;
    }

    /**
     * 转换广告规则配置
     */
    private static PositionConfigBean.PositionConfigItem convertAdRuleConfig(AdConfigProto.AdConfigResp.AdRuleConfig vo) {
        if (vo == null) {
            return null;
        }

        PositionConfigBean.PositionConfigItem config = new PositionConfigBean.PositionConfigItem();

        // Empty strings are skipped so that an unset proto string, which reads as "", does not
        // overwrite the item's default. The same applies to adStyle 0 below.
        if (!TextUtils.isEmpty(vo.getAdId())) {
            config.setAdId(vo.getAdId());
        }
        if (!TextUtils.isEmpty(vo.getAdName())) {
            config.setAdName(vo.getAdName());
        }
        if (!TextUtils.isEmpty(vo.getAdPlatform())) {
            config.setAdPlatform(vo.getAdPlatform());
        }
        if (vo.getAdStyle() != 0) {
            config.setAdStyle(vo.getAdStyle());
        }
        // These fields are copied unconditionally, so proto defaults such as 0 or false are
        // written through. Note the renames: outSort becomes priorityS, inSort becomes weightL,
        // and ecpm becomes thirdEcpm.
        config.setAdType(vo.getAdType());
        if (!TextUtils.isEmpty(vo.getAdTypeName())) {
            config.setAdTypeName(vo.getAdTypeName());
        }
        config.setOpenShare(vo.getOpenShare());
        config.setPriorityS(vo.getOutSort());
        config.setProperty(vo.getProperty());
        config.setRevealEcpm(vo.getRevealEcpm());
        config.setShakeStatus(vo.getShakeStatus());
        config.setThirdEcpm(vo.getEcpm());
        config.setUseIcon(vo.getUseIcon());
        config.setWeightL(vo.getInSort());

        return config;
    }

    /**
     * 转换平台限制
     */
    private static List<AdConfig3.PlatformLimitConfig> convertPlatformLimits(List<GlobalConfigBeanPb.PlatformLimitVO> protos) {
        if (protos == null) {
            return null;
        }

        // Builds a new list with one entry per proto element, in order. An empty input gives an
        // empty list, not null.
        List<AdConfig3.PlatformLimitConfig> configs = new ArrayList<>();
        for (GlobalConfigBeanPb.PlatformLimitVO vo : protos) {
            AdConfig3.PlatformLimitConfig config = new AdConfig3.PlatformLimitConfig();
            config.limitedBidding = vo.getLimitedBidding();
            config.limitedPlatform = vo.getLimitedPlatform();
            config.limitedTime = vo.getLimitedTime();
            configs.add(config);
        }
        return configs;
    }

    /**
     * 从protobuf响应转换为AdConfig3对象
     */
    public static AdConfig3 convertGlobalConfig(GlobalConfigBeanPb.Resp proto) {
        if (proto == null) {
            return null;
        }
        AdConfig3 config = new AdConfig3();

        // Scalar and list fields are copied straight across. wiPrice and faPrice are the exception
        // and are stored as text through String.valueOf.
        config.appSourceConfig = proto.getAppSourceConfig();
        config.userMustang = proto.getUserMustang();
        config.projectId = proto.getProjectId();
        config.wiPrice = String.valueOf(proto.getWiPrice());
        config.faPrice = String.valueOf(proto.getFaPrice());
        config.uploadRate = proto.getUploadRate();
        config.uploadMissPositionList = proto.getUploadMissPositionList();
        config.closePositionList = proto.getClosePositionListList();
        config.filterEventList = proto.getFilterEventListList();
        config.bidCacheTime = proto.getBidCacheTime();

        // 转换复杂对象
        config.positionAdTypeConfigs = convertPositionAdTypeConfigs(proto.getPositionAdTypeConfigsList());
        config.impressionLimits = convertImpressionLimits(proto.getImpressionLimitsList());
        config.reqFreqConfig = convertAdReqFreqConfig(proto.getAdReqFreqConfigDto());
        config.basePoolConfigs = convertPoolConfigs(proto.getBasePoolConfigListList());
        config.highPoolConfigs = convertPoolConfigs(proto.getHighPoolConfigListList());

        config.ip = proto.getIp();
        config.ksMediaId = proto.getKsMediaId();
        // If the proto reports no value here, the helper's null check yields a null field.
        config.riskShowEcpm = convertRiskShowEcpm(proto.getRiskShowEcpm());
        config.waterfallDropNum = proto.getWaterfallDropNum();
        config.waterfallParallel = convertWaterfallParallel(proto.getWaterfallParallelNum());
        config.bidCacheLimit = proto.getBidCacheLimit();

        config.presetStrategyTimeout = proto.getPresetStrategyTimeout();
        config.waterfallDropNum = proto.getWaterfallDropNum();
        config.waterfallParallel = convertWaterfallParallel(proto.getWaterfallParallelNum());

        // Debug日志输出（仅在Debug模式下）
        if (AdSdk.isDebugMode()) {
            ThreadHelper.runOnWorkerPool(() -> AppLogger.logDebug(
                StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                StringDecoder.decode(new byte[]{},
                    new byte[]{}) + JSON.toJSONString(config)));
        }
        return config;
    }

    /**
     * 转换广告请求频率配置
     */
    private static AdConfig3.AdConfigItem convertAdReqFreqConfig(GlobalConfigBeanPb.AdReqFreqConfigDto proto) {
        if (proto == null) {
            return null;
        }

        AdConfig3.AdConfigItem config = new AdConfig3.AdConfigItem();
        config.fillSkipRate = proto.getFillSkipRate();
        // The audience list is copied into a new ArrayList, so callers can modify it without
        // touching the proto.
        config.fillAudienceList = new ArrayList<>(proto.getFillAudienceList());
        config.freqTime = proto.getFreqTime();
        config.freqAdIdCeil = proto.getFreqAdIdCeil();
        config.shareEcpm = proto.getShareEcpm();
        config.shareStatus = proto.getShareStatus();
        config.mergeStatus = proto.getMergeStatus();
        config.firstUnshowRecycleStatus = proto.getFirstUnshowRecycleStatus();
        config.highPriceRecycleFields = convertHighPriceRecycleFields(proto.getHighPriceUnShowRecycleFieldsList());
        config.highPriceCacheTime = proto.getHighPriceCacheTime();
        config.highPriceBackendNotify = proto.getHighPriceBackendNotify();
        config.highPriceUnshowRecycleStatus = proto.getHighPriceUnshowRecycleStatus();
        config.bidCacheStatus = proto.getBidCacheStatus();

        // The share-pool list is only created when the proto has entries. With zero entries the
        // field keeps whatever AdConfigItem sets by default.
        if (proto.getUnusedSharePoolPositionListCount() > 0) {
            config.unusedSharePoolPositions = new ArrayList<>(proto.getUnusedSharePoolPositionListList());
        }
        config.clientBid = proto.getClientBid();

        return config;
    }

    /**
     * 转换广告类型策略配置列表
     */
    private static List<AdConfig3.AdStrategy> convertPositionAdTypeConfigs(List<GlobalConfigBeanPb.PositionAdTypeConfig> protos) {
        if (protos == null) {
            return null;
        }

        List<AdConfig3.AdStrategy> configs = new ArrayList<>();
        for (GlobalConfigBeanPb.PositionAdTypeConfig proto : protos) {
            // Starts from createStrategy(), so any field not overwritten below keeps the value
            // that factory sets.
            AdConfig3.AdStrategy config = AdConfig3.AdStrategy.createStrategy();

            // adType是String类型，需要转换为int
            try {
                // A non-numeric adType, for example "abc", throws an unchecked RuntimeException.
                // That aborts the whole convertGlobalConfig call instead of skipping one entry.
                // "5" becomes 5.
                config.adType = Integer.parseInt(proto.getAdType());
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }

            // Only positive times replace the factory default, so 0 or a negative value leaves it
            // unchanged. For example, an expireTime of 300 is copied, while 0 is not.
            if (proto.getExpireTime() > 0) {
                config.expireTime = proto.getExpireTime();
            }
            if (proto.getOverTime() > 0) {
                config.overTime = proto.getOverTime();
            }

            configs.add(config);
        }
        return configs;
    }

    /**
     * 转换平台限额配置列表
     */
    private static List<AdConfig3.ImpressionLimitConfig> convertImpressionLimits(List<GlobalConfigBeanPb.ImpressionLimitVO> protos) {
        if (protos == null) {
            return null;
        }

        List<AdConfig3.ImpressionLimitConfig> configs = new ArrayList<>();
        for (GlobalConfigBeanPb.ImpressionLimitVO proto : protos) {
            AdConfig3.ImpressionLimitConfig config = new AdConfig3.ImpressionLimitConfig();
            config.adPositionType = proto.getAdPositionType();
            // Each impression limit carries its own nested platform-limit list, converted entry by
            // entry through convertPlatformLimits.
            config.platformLimits = convertPlatformLimits(proto.getPlatformLimitsList());
            configs.add(config);
        }
        return configs;
    }

    /**
     * 转换广告池配置列表
     */
    private static List<AdConfig3.PoolConfig> convertPoolConfigs(List<GlobalConfigBeanPb.PoolConfig> protos) {
        if (protos == null) {
            return null;
        }

        List<AdConfig3.PoolConfig> configs = new ArrayList<>();
        for (GlobalConfigBeanPb.PoolConfig proto : protos) {
            AdConfig3.PoolConfig config = new AdConfig3.PoolConfig();
            config.adType = proto.getAdType();
            config.poolId = proto.getPoolId();
            // Unlike the audience list in convertAdReqFreqConfig, this list is assigned directly
            // rather than copied into a new ArrayList.
            config.positionIdList = proto.getPositionIdList();
            configs.add(config);
        }
        return configs;
    }

    /**
     * 转换高价回收字段配置列表
     */
    private static List<AdConfig3.HighPriceRecycleField> convertHighPriceRecycleFields(List<GlobalConfigBeanPb.HighPriceUnShowRecycleField> protos) {
        if (protos == null) {
            return null;
        }

        List<AdConfig3.HighPriceRecycleField> configs = new ArrayList<>();
        // Only ecpm and positionType are taken from each proto entry. The result keeps the proto
        // order.
        for (GlobalConfigBeanPb.HighPriceUnShowRecycleField proto : protos) {
            AdConfig3.HighPriceRecycleField config = new AdConfig3.HighPriceRecycleField();
            config.ecpm = proto.getEcpm();
            config.positionType = proto.getPositionType();
            configs.add(config);
        }
        return configs;
    }

    /**
     * 从protobuf响应转换为PositionConfigBean对象
     */
    public static PositionConfigBean convertAdConfig(AdConfigProto.AdConfigResp proto) {
        if (proto == null) {
            return null;
        }

        PositionConfigBean config = new PositionConfigBean();

        // The adConfig list is only set when the proto has at least one rule, so an empty rule
        // list leaves the bean's default instead of an empty list.
        if (proto.getConfigsList() != null && proto.getConfigsList().size() > 0) {
            ArrayList<PositionConfigBean.PositionConfigItem> configs = new ArrayList<>();

            for (AdConfigProto.AdConfigResp.AdRuleConfig vo : proto.getConfigsList()) {

                configs.add(convertAdRuleConfig(vo));
            }

            config.setAdConfig(configs);
        }
        config.setAdPositionType(proto.getAdPositionType());
        if (!TextUtils.isEmpty(proto.getAdPositionTypeName())) {
            config.setAdPositionTypeName(proto.getAdPositionTypeName());
        }
        if (!TextUtils.isEmpty(proto.getAdPosName())) {
            config.setAdPosName(proto.getAdPosName());
        }
        // The crowd id is written to two setters, audienceId here and crowdId further down, and
        // both are skipped when it is empty.
        if (!TextUtils.isEmpty(proto.getCrowdId())) {
            config.setAudienceId(proto.getCrowdId());
        }

        if (proto.getBidConfigsList() != null && proto.getBidConfigsList().size() > 0) {
            ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = new ArrayList<>();
            for (AdConfigProto.AdConfigResp.AdRuleConfig vo : proto.getBidConfigsList()) {
                bidConfigs.add(convertAdRuleConfig(vo));
            }
            config.setBidConfigs(bidConfigs);
        }

        config.setCacheEmptyAutoPush(proto.getCacheAfterShow());
        config.setCacheNotEmptyAutoBidding(proto.getPriceRatioStatus());
        if (!TextUtils.isEmpty(proto.getCpAdPosId())) {
            config.setCpAdPosId(proto.getCpAdPosId());
        }
        if (!TextUtils.isEmpty(proto.getCrowdId())) {
            config.setCrowdId(proto.getCrowdId());
        }
        config.setEnableCache(proto.getSupportCacheStatus());
        config.setEnableCacheHighEcpmAdPool(proto.getHighStatus());
        // intervalTime is narrowed to int with a plain cast, so values outside the int range wrap
        // instead of being clamped.
        config.setIntervalTime((int) proto.getIntervalTime());
        if (proto.getLimitAdIdList() != null && proto.getLimitAdIdList().size() > 0) {
            config.setLimitAdId(new ArrayList<>(proto.getLimitAdIdList()));
        }
        if (proto.getLimitPlatformList() != null && proto.getLimitPlatformList().size() > 0) {
            config.setLimitPlatform(new ArrayList<>(proto.getLimitPlatformList()));
        }
        if (!TextUtils.isEmpty(proto.getLimitStg())) {
            config.setLimitStg(proto.getLimitStg());
        }
        // A moduleId of 0 is treated as unset. Any other value is stored as text, so 42 becomes
        // "42".
        if (proto.getModuleId() != 0) {
            config.setModuleId(proto.getModuleId() + "");
        }
        if (!TextUtils.isEmpty(proto.getModuleName())) {
            config.setModuleName(proto.getModuleName());
        }
        config.setMuted(proto.getMuted());
        if (!TextUtils.isEmpty(proto.getStgId())) {
            config.setStgId(proto.getStgId());
        }
        if (!TextUtils.isEmpty(proto.getStgName())) {
            config.setStgName(proto.getStgName());
        }
        config.setUsePreStg(proto.getUsePreStg());
        if (!TextUtils.isEmpty(proto.getVrAdPosId())) {
            config.setVAdPosId(proto.getVrAdPosId());
        }
        if (!TextUtils.isEmpty(proto.getVrAdPosName())) {
            config.setVadPosName(proto.getVrAdPosName());
        }
        config.setAlgStrategy(proto.getAlgStrategy());
        // The predicted-ecpm map is copied into a new HashMap only when it has entries.
        if (proto.getPredictEcpmMapMap() != null && proto.getPredictEcpmMapCount() > 0) {
            config.setPredictEcpmMap(new HashMap<>(proto.getPredictEcpmMapMap()));
        }
        config.setPredictId(proto.getPredictId());
        // The target fill count never drops below 1: a proto value of 0 or negative gives 1, while
        // 3 stays 3.
        config.setFillAdTargetNum(Math.max(1, proto.getFillAdTargetNum()));
        config.setBidEcpmLimit(proto.getBidShowTargetEcpm());
        config.setAutoStrategyType(proto.getStrategyAudienceType());
        config.setAutoStrategyId(proto.getAutoStrategyId());
        config.setIp(proto.getIp());
        config.setBidStrategyType(proto.getRealTimeBidType());

        return config;
    }
}
