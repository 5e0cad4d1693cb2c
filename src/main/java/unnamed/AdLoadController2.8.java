package unnamed;
import android.content.Context;
import android.os.SystemClock;

public class AdLoadController2 {

    private static final int DEFAULT_TIMEOUT = 64;
    private static final int BATCH_SIZE2 = 32;
    private static final int DEFAULT_ITEM_LIMIT = 16;
    private static final int BUFFER_LIMIT = 256;
    private static final int CHUNK_SIZE = 128;
    private static final int FLAG_ACTIVE = 1;

    @Deprecated
    public static final String LOG_TAG = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final int FLAG_RELOAD = 8 << 8;

    private String vAdPosId;
    public String adSource;

    private Context context;

    private AdLoaderChain listener2;

    private long loadStartTime;

    private String adPositionTypeName;

    private static final int MAX_RETRY_COUNT = 4;

    public static class AdLoadCallback implements AdLoadListener {
        private final AdLoadController2 owner;
        private final String key;

        @Override
        public void onError(int code, String message) {
            if (owner == null) return;

            if (owner.isStarted()) return;

            if (getAdConfig(owner) != null) {
                getAdConfig(owner).onError(code, message);
            }

            AdCache positionStat = owner.getPositionStats(key);
            long predictId = positionStat.getStartTime();
            if (code == -2) {
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {})
                        + getAdUnitKey(owner)
                        + StringDecoder.decode(new byte[] {}, new byte[] {})
                        + code + " " + message
                        + StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
                AppLogger.logError(null, StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else {
                AppLogger.logError(null, getAdUnitKey(owner) + StringDecoder.decode(new byte[] {}, new byte[] {}) + code + " " + message);
            }

            long duration = SystemClock.uptimeMillis() - predictId;
            AppLogger.logInfo(null, StringDecoder.decode(new byte[] {}, new byte[] {}) + getAdUnitKey(owner) + StringDecoder.decode(new byte[] {}, new byte[] {}) + duration);

            AdPositionInfo info = new AdPositionInfo();
            info.setEcpmRank(owner.hashCode());
            info.setKey(key);
            info.setAdUnitKey(getAdUnitKey(owner));
            info.setPredictId(predictId);
            if (owner.isNativePosition()) {
                info.setRequestTime(getLoadStartTime(owner));
            } else {
                info.setRequestTime(SystemClock.uptimeMillis());
            }

            if (owner.isFilled()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isNativePosition()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isRewardPosition()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isFullscreen()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isNewLayout()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else if (owner.isInterstitialPosition()) {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else {
                info.setAdPosDesc(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }

            info.setStateCode(code);
            info.setCacheName(message);
            info.setCompositeKey(owner.getModeBinary());
            if (getRequestConfig(owner) != null) {
                info.setExtraJson(getRequestConfig(owner).getExtraJson());
            }
            EventReporter3.reportFullAd(info);
            EventReporter2.getInstance(getContext(owner)).reportAdStatus(3, getAdUnitKey(owner), "", "", message);

            ThreadHelper.runOnMainThreadImmediately(() -> {
                owner.logLoadError(message);
            });
        }
    }


}
