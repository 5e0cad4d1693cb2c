package unnamed;

public class AppConfig2 {

    public static final int SLOT_COUNT = AppContextHolder.getInstance().getPositionInfo().getSlotCount();
    public static final String PREDICT_MAP_RAW = AppContextHolder.getInstance().getPositionInfo().getPredictMapRaw();
    public static final String AUTO_STRATEGY_TYPE = AppContextHolder.getInstance().getPositionInfo().getAutoStrategyType();
    public static final String PREDICT_NAME = AppContextHolder.getInstance().getPositionInfo().getPredictName();
    public static final String ECPM_BASE = AppContextHolder.getInstance().getPositionInfo().getEcpmBase();
    public static final String RETRY_COUNT = AppContextHolder.getInstance().getPositionInfo().getRetryCount();
    public static final String PAGE_NAME = AppContextHolder.getInstance().getPositionInfo().getPageName();
    public static final String FILL_RATIO_VALUE = AppContextHolder.getInstance().getPositionInfo().getFillRatioValue();
    public static final String SLOT_KEY = AppContextHolder.getInstance().getPositionInfo().getSlotKey();
    public static final String PAGE_KEY = AppContextHolder.getInstance().getPositionInfo().getPageKey();
    public static final String COMPOSITE_KEY = AppContextHolder.getInstance().getPositionInfo().getCompositeKey();
    public static final String STRATEGY_LABEL = AppContextHolder.getInstance().getPositionInfo().getStrategyLabel();
    public static final String MODULE_NAME_ALT = AppContextHolder.getInstance().getPositionInfo().getModuleNameAlt();
    public static final String EXPECTED_PRICE = AppContextHolder.getInstance().getPositionInfo().getExpectedPrice();
    public static final String ELAPSED_MS_SINCE_LOAD = AppContextHolder.getInstance().getPositionInfo().getElapsedMsSinceLoad();
    public static final String BID_MODE = AppContextHolder.getInstance().getPositionInfo().getBidMode();
    public static final String RANK_LABEL = AppContextHolder.getInstance().getPositionInfo().getRankLabel();
    public static final String AD_POS_TYPE = AppContextHolder.getInstance().getPositionInfo().getAdPosType();
    public static final String CP_KEY_ALT = AppContextHolder.getInstance().getPositionInfo().getCpKeyAlt();
    public static final String ECPM_LIMIT_COUNT = AppContextHolder.getInstance().getPositionInfo().getEcpmLimitCount();
    public static final String DURATION_MS = AppContextHolder.getInstance().getPositionInfo().getDurationMs();
    public static final String REQUEST_ID_ALT = AppContextHolder.getInstance().getPositionInfo().getRequestIdAlt();
    public static final String BID_SOURCE = AppContextHolder.getInstance().getPositionInfo().getBidSource();
    public static final String PREDICT_DURATION_MS = AppContextHolder.getInstance().getPositionInfo().getPredictDurationMs();
    public static final String CP_POS_ID_ALT = AppContextHolder.getInstance().getPositionInfo().getCpPosIdAlt();
    public static final String CP_POS_KEY_ALT2 = AppContextHolder.getInstance().getPositionInfo().getCpPosKeyAlt2();
    public static final String ELAPSED_MS = AppContextHolder.getInstance().getPositionInfo().getElapsedMs();
    public static final long CROWD_TAG = AppContextHolder.getInstance().getPositionInfo().getCrowdTag();
    public static final String AD_LABEL = AppContextHolder.getInstance().getPositionInfo().getAdLabel();
    public static final String SOURCE_LABEL = AppContextHolder.getInstance().getPositionInfo().getSourceLabel();
    public static final String DISPLAY_NAME = AppContextHolder.getInstance().getPositionInfo().getDisplayName();
    public static final String STG_CODE = AppContextHolder.getInstance().getPositionInfo().getStgCode();
    public static final String PAGE_LABEL = AppContextHolder.getInstance().getPositionInfo().getPageLabel();
    public static final String SLOT_LABEL = AppContextHolder.getInstance().getPositionInfo().getSlotLabel();
    public static final String ECPM_AVG = AppContextHolder.getInstance().getPositionInfo().getEcpmAvg();
    public static final int STATE_CODE = AppContextHolder.getInstance().getPositionInfo().getStateCode();
    public static final String CP_AD_POS_NAME = AppContextHolder.getInstance().getPositionInfo().getCpAdPosName();
    public static final String MODULE_ID_NUM = AppContextHolder.getInstance().getPositionInfo().getModuleIdNum();
    public static final String MODULE_LABEL = AppContextHolder.getInstance().getPositionInfo().getModuleLabel();
    public static final String EXTRA_TAG = AppContextHolder.getInstance().getPositionInfo().getExtraTag();
    public static final String CP_POS_ID = AppContextHolder.getInstance().getPositionInfo().getCpPosId();
    public static final String SRC_NAME = AppContextHolder.getInstance().getPositionInfo().getSrcName();
    public static final String CROWD_LABEL = AppContextHolder.getInstance().getPositionInfo().getCrowdLabel();
    public static final String MIN_ECPM = AppContextHolder.getInstance().getPositionInfo().getMinEcpm();
    public static final String AD_RETRY = AppContextHolder.getInstance().getPositionInfo().getAdRetry();
    public static final String AD_SLOT_LIST = AppContextHolder.getInstance().getPositionInfo().getAdSlotList();
    public static final String STG_NAME = AppContextHolder.getInstance().getPositionInfo().getStgName();
    public static final String APP_KEY = AppContextHolder.getInstance().getPositionInfo().getAppKey();
    public static final String ELAPSED_UPTIME_MS = AppContextHolder.getInstance().getPositionInfo().getElapsedUptimeMs();
    public static final String CACHE_KEY_ALT = AppContextHolder.getInstance().getPositionInfo().getCacheKeyAlt();
    public static final String REQUEST_TOKEN = AppContextHolder.getInstance().getPositionInfo().getRequestToken();
    public static final String ECPM_VALUE = AppContextHolder.getInstance().getPositionInfo().getEcpmValue();
    public static final String BID_STATUS = AppContextHolder.getInstance().getPositionInfo().getBidStatus();
    public static final String AUCTION_NAME = AppContextHolder.getInstance().getPositionInfo().getAuctionName();
    public static final String START_TIME = AppContextHolder.getInstance().getPositionInfo().getStartTime();
    public static final String AD_POS_NAME_ALT2 = AppContextHolder.getInstance().getPositionInfo().getAdPosNameAlt2();
    public static final String MODULE_KEY_ALT = AppContextHolder.getInstance().getPositionInfo().getModuleKeyAlt();
    public static final String SRC_LABEL = AppContextHolder.getInstance().getPositionInfo().getSrcLabel();
    public static final String REQUEST_ID2 = AppContextHolder.getInstance().getPositionInfo().getRequestId2();
    public static final int RETRY_LIMIT = AppContextHolder.getInstance().getPositionInfo().getRetryLimit();
    public static final String ECPM_SUMMARY = AppContextHolder.getInstance().getPositionInfo().getEcpmSummary();
    public static final String AD_POS_REF = AppContextHolder.getInstance().getPositionInfo().getAdPosRef();

    public static class Extra {
        public static final String EXTRA_LABEL = AppContextHolder.getInstance().getPositionInfo().getExtraLabel();
        public static final int EXTRA_COUNT = AppContextHolder.getInstance().getPositionInfo().getExtraCount();
    }

    public static final String TEXT_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_8 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_9 = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
