package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadController2 {
    private static final int BATCH_SIZE = 8;

    private final String positionId;
    private final AdPositionLoader adReporter;
    private boolean loading;
    private AdLoaderChain listener2;
    private TrackingRecord listener;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdLoader cachedLoader = null;
    public String adSource;

    public synchronized void loadAd(String positionKey) {
        AdCache positionStats = getPositionStats(positionKey);
        boolean missing = positionStats.isMissing();
        int showTimes = positionStats.getShowTimes();
        int moduleNum = positionStats.getModuleIdNum();
        int sortRank = positionStats.getSortRank();
        String sortKey = positionStats.getRankKey();
        AdPositionInfo positionInfo = positionStats.getAdInfo();
        int autoFill = positionInfo.getAutoFill();
        boolean configFromCache = positionInfo.isConfigFromCache();
        String localStgReason = positionInfo.getUseLocalStgReason();
        positionInfo.setAdPosNameAlt(adReporter.getPositionId());
        boolean reported = false;
        if (missing) {
            AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}) + positionId, StringCodec.decode(new byte[]{}, new byte[]{}));
        } else {
            AdLoader current = getCurrentLoader2();
            long predictTime = positionInfo.getPredictId();
            long loadTime = SystemClock.uptimeMillis();
            // Prefer the cached loader when it belongs to this position and bids higher
            if (this.cachedLoader != null && this.cachedLoader.I1lIIl().equals(positionKey) && (current == null || current.IllIi() < this.cachedLoader.IllIi())) {
                current = this.cachedLoader;
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}) + this.positionId, StringCodec.decode(new byte[]{}, new byte[]{}) + current.iI1il11());
            }
            if (current != null) {
                AdPositionInfo reportInfo;
                if (current.l11I1i() && !current.I1lIIl().equals(positionKey)) {
                    StringCodec.decode(new byte[]{}, new byte[]{});
                    AppLogger.logInfo(StringCodec.decode(new byte[]{}, new byte[]{}) + this.positionId, StringCodec.decode(new byte[]{}, new byte[]{}));
                    if (this.shouldRecordStats()) {
                        positionInfo.setAdPosKeyAlt(positionInfo.getCpPosKey());
                        positionInfo.setIsBiddable(positionInfo.getUnitKey());
                        positionInfo.setMaxEcpm(positionInfo.getEcpmValue());
                        positionInfo.setAdPosKey(positionInfo.getFillRatio());
                        positionInfo.setRetryCount(SystemClock.elapsedRealtime() - this.listener.getTimestamp());
                    }
                    reportInfo = positionInfo;
                } else {
                    AdPositionInfo bidInfo = current.Ililii11II();
                    bidInfo.setCpPosKey(current.iI1il11());
                    if (this.shouldRecordStats()) {
                        bidInfo.setAdPosKeyAlt(current.iI1il11());
                        bidInfo.setIsBiddable(current.illI1i().i1ii());
                        bidInfo.setMaxEcpm(current.IllIi());
                        bidInfo.setAdPosKey(current.Ililii11II().getFillRatio());
                        bidInfo.setRetryCount(current.lill1llilI() - this.listener.getTimestamp());
                    }
                    reportInfo = bidInfo;
                }
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}) + this.positionId, StringCodec.decode(new byte[]{}, new byte[]{}) + reportInfo.getCpPosKey() + StringCodec.decode(new byte[]{}, new byte[]{}) + reportInfo.getEcpmRank() + StringCodec.decode(new byte[]{}, new byte[]{}) + reportInfo.getEcpmValue());
                this.applyLoadStrategy(reportInfo, this.getCacheStats());
                if (shouldRecordStats()) {
                    reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    reportInfo.setBidStatus(this.listener.getCode());
                    reportInfo.setRequestId(this.listener.getSource());
                    reportInfo.setMinEcpm(this.listener.getWeight());
                    reportInfo.setRequestToken(this.listener.getLabel());
                } else {
                    if (this.isBannerPosition()) {
                        reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isRewardPosition()) {
                        reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFilled()) {
                        reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFullscreen()) {
                        reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isNewLayout()) {
                        reportInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    }
                }
                if (current.II1li() != null) {
                    reportInfo.setEcpmRank(current.II1li().hashCode());
                }
                reportInfo.setDefaultStrategy(positionInfo.getDefaultStrategy());
                reportInfo.setShowTimes(showTimes);
                reportInfo.setModuleIdNum(moduleNum);
                reportInfo.setSortRank(sortRank);
                reportInfo.setRankKey(sortKey);
                reportInfo.setAutoFill(autoFill);
                reportInfo.setConfigFromCache(configFromCache);
                reportInfo.setUseLocalStgReason(localStgReason);
                long startUptime = positionStats.getStartUptime();
                long expireTime = loadTime - startUptime;
                if (expireTime <= 0L) {
                    expireTime = SystemClock.uptimeMillis() - startUptime;
                }
                this.adReporter.setExpireTime(expireTime);
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}));
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}) + reportInfo.getCpPosKey() + StringCodec.decode(new byte[]{}, new byte[]{}) + expireTime);
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}));
                EventReporter3.reportTiming(reportInfo, startUptime, loadTime, expireTime);
                positionStats.setHandled(true);
                if (positionStats.isPending()) {
                    positionStats.setPending(false);
                    this.adReporter.onAdFailed(this.listener2);
                }
                AdPositionInfo reportInfo2 = current.Ililii11II();
                BidRecordCache.getInstance().addRecord(true, reportInfo2.getAdPosId(), current.li111(), reportInfo2.getEcpmRank(), current.iI1il11(), current.iliiI1ll(), reportInfo2.getEffectiveEcpm(), reportInfo2.getUnitKey(), false, System.currentTimeMillis());
                reported = true;
            } else {
                applyLoadStrategy(positionInfo, getCacheStats());
                if (shouldRecordStats()) {
                    positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                } else {
                    if (this.isBannerPosition()) {
                        positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isRewardPosition()) {
                        positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFilled()) {
                        positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isFullscreen()) {
                        positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    } else if (this.isNewLayout()) {
                        positionInfo.setAdPosDesc(StringCodec.decode(new byte[]{}, new byte[]{}));
                    }
                }
                positionInfo.setEcpmRank(this.hashCode());
                positionInfo.setShowTimes(showTimes);
                positionInfo.setModuleIdNum(moduleNum);
                positionInfo.setSortRank(sortRank);
                positionInfo.setRankKey(sortKey);
                positionInfo.setRequestTime(SystemClock.uptimeMillis());
                EventReporter3.reportTiming(positionInfo, predictTime, loadTime, positionInfo.getPredictDurationMs());
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}));
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}) + this.positionId + StringCodec.decode(new byte[]{}, new byte[]{}) + positionInfo.getPredictDurationMs());
                AppLogger.logDebug(StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}));
                this.adReporter.setExpireTime(positionInfo.getPredictDurationMs());
                positionStats.setHandled(true);
                if (positionStats.isPending()) {
                    positionStats.setPending(false);
                    this.adReporter.onAdFailed(this.listener2);
                }
                reported = true;
            }
        }

        report(this.adSource);
        if (reported) {
            applyPositionConfig(null);
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, -1, null);
    }
}
