package unnamed;

import android.app.Activity;
import android.content.Context;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告单个广告位的的加载流程管理类。
 */
public class AdLoadController2 {
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_BIT_1 = 2;
    @Deprecated
    public static final String LEGACY_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static long defaultTimeoutMillis = 5000L;

    /**
     * 要加载的广告ID
     */
    private final String positionId;
    private final AtomicBoolean loadGuard;
    private final String adPositionId;
    private final AtomicBoolean pending = new AtomicBoolean();
    private final AdReportManager adReporter;

    private long lastLoadTime;
    private long lastRequestTime;
    private AdLoadListener adConfig;
    private Context context;
    private String vAdPosId;

    /**
     * 运营侧的广告位类型
     */
    private int adPositionType;
    /**
     * 运营侧的广告位类型名称
     */
    private String adPositionTypeName;
    private String mSceneId;
    private String adTag;
    /**
     * 加载链
     */
    private AdLoaderChain listener2;
    /**
     * 广告回调
     */
    private LoadTask adListener2;
    /**
     * 加载状态标志位
     */
    private int failCount = 0;
    private boolean failOnMissingConfig;
    private AdStatsHolder adListener;
    private SlotBuilder adConfig2;
    private AdViewState adCallback;
    private AdLoader currentLoader;
    /**
     * 是否已取得可用的加载器
     */
    private boolean cacheHit = false;
    /**
     * 已取得的加载器
     */
    private AdLoader cachedLoader = null;
    /**
     * 高价的广告位配置数据项
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean loading;

    private AdLoader selectBestLoader() {
        AdLoader adPosVideoLoader = null;
        AdLoader adPosLoader = null;
        //根据广告位ID获取缓存的加载器
        AdLoader[] adPositionLoaders = AdLoaderSelector.selectLoaderPair(positionId, this, null, true, false);
        if (adPositionLoaders != null && adPositionLoaders.length > 0) {
            adPosVideoLoader = adPositionLoaders[0];
        }
        if(adPosVideoLoader != null){
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getSourceName() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getRequestId() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getFlowId() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.requiresActivity() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getEcpm() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getLoaderKey() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosVideoLoader.getPriority() +
                            StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
        }
        String adPosition = getAdPosition();
        if (adPosition != null) {
            adPosLoader = createAdLoader(adPosition, mSceneId, 0);
            if (adPosLoader != null) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosLoader.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
            }
            AdLoader timerLoader = createAdLoader(adPosition, mSceneId, 1);
            if (timerLoader != null) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + timerLoader.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
                if(adPosLoader == null){
                    adPosLoader = timerLoader;
                }else if (!(adPosLoader.getEcpm() > timerLoader.getEcpm())){
                    adPosLoader = timerLoader;
                }

            }
        }

        //比较两个广告位之间谁的ECPM最高，采用ECPM最高的加载链路
        if (adPosLoader == null) {
            if (adPosVideoLoader != null) {
                return adPosVideoLoader;
            }
        } else {
            if (adPosVideoLoader == null) {
                return adPosLoader;
            } else {
                if (!(adPosVideoLoader.getEcpm() > adPosLoader.getEcpm())) {
                    return adPosLoader;
                }
                return adPosVideoLoader;
            }
        }
        return null;
    }

    private boolean hasFlag(int flag) {
        return (this.failCount & flag) == flag;
    }

    /**
     * 用指定的加载器创建加载链并记录加载信息
     */
    private void reportLoadedAd(PositionConfigBean bean, AdLoader loader, String scene) {
        RequestState extra = new RequestState();
        extra.setOwner(this);
        extra.setUserId(positionId);
        extra.setExtra(adListener2);
        extra.setContext(context);
        extra.setHandler(adCallback);
        extra.setLabel(bean.getStgId());
        extra.setIndex(bean.getAdPositionType());
        extra.setName(scene);
        extra.setSize(loader.getLoadCount() == 0 ? 0 : 1);

        AdLoadController2 nextGroupAdLoadControl = loader.getNextController();
        if (nextGroupAdLoadControl != null) {
            nextGroupAdLoadControl.loading = true;
            if (nextGroupAdLoadControl.isLoadDone() || nextGroupAdLoadControl.isBannerPosition()) {
                if (nextGroupAdLoadControl.isBannerPosition()) {
                    //上报广告位的配置中数据
                    loader.getPositionInfo().setAdPosType(bean.getModuleId());
                    loader.getPositionInfo().setModuleNameAlt(bean.getModuleName());
                    loader.getPositionInfo().setAdPosName(bean.getAdPosName());
                    loader.getPositionInfo().setAdPositionType(bean.getAdPositionType());
                    loader.getPositionInfo().setAdPositionTypeName(bean.getAdPositionTypeName());
                }
            } else {
                if (bean.isLocalCacheConfig()) {
                    loader.getPositionInfo().setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    loader.getPositionInfo().setAdPosDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        //开启加载链
        this.listener2 = AdChainLoader.create(extra, loader);
        loading = true;
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getStats().getKey());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoadCount());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getErrorCode());
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getRequestId());
        adReporter.applyAutoStrategy(bean);
        this.listener2.destroy();
    }

    private void loadWithConfig(Activity activity, int flag, PositionConfigBean bean) {
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.positionId +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.listener2 != null) +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + this.failOnMissingConfig +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        if (!isStarted()) {
            //没有状态标志或配置时不加载
            if (this.failCount == 0 || bean == null) {
                return;
            }
            AdLoader currentLoader = getCurrentLoader2();
            if (this.failOnMissingConfig && currentLoader != null) {
                cacheHit = true;
                cachedLoader = currentLoader;
                loadAdWithActivity(activity, flag);
                return;
            }

            this.vAdPosId = bean.getVAdPosId();
            this.adPositionType = bean.getAdPositionType();
            this.adPositionTypeName = bean.getAdPositionTypeName();

            //选出ECPM最高的加载器
            AdLoader adInfoBean = selectBestLoader();
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean);
            if (adInfoBean != null && adInfoBean.isExpired() == false && !isLoaderBelowEcpm(bean, adInfoBean)) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getRequestId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getFlowId() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.requiresActivity() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getEcpm() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getLoaderKey() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + adInfoBean.getPriority() +
                                StringDecoder.decode(new byte[]{}, new byte[]{})  + mSceneId);
                if (adInfoBean.requiresActivity()) {
                    //需要Activity的加载器先绑定，并关联加载链
                   adInfoBean = adInfoBean.bindToActivity(activity, this, adCallback, this.mSceneId, this.adListener2);
                    if(adInfoBean != null){
                        if(this.listener2 != null){
                            adInfoBean.attachChain(this.listener2);
                        }
                    }
                }
                if(adInfoBean != null) {
                    this.adReporter.recordLoadTime(this, positionId, mSceneId);
                    cacheHit = true;
                    cachedLoader = adInfoBean;
                    //从加载链路中获取广告ID，并上报广告位和广告ID的映射关系
                    String adposId = null;
                    if (this.listener2 != null) {
                        adposId = this.listener2.getPlacementId();
                    } else {
                        adposId = getSlotId();
                    }
                    //上报广告位和广告ID的映射关系
                    EventReporter3.reportPair(positionId, adposId);
                    //展示广告
                    adInfoBean.show(activity, flag, true);
                    AdCache adCache = getPositionStats(adposId);
                    if (adCache != null && adCache.hasEntry()) {
                        notifyBeanShown(bean);
                    }
                    return;
                }
            }
            //没有可用的加载器时的处理
            handleLoadFailure(bean, flag);
            if (this.adListener2 != null) {
                StatusInfo status = new StatusInfo();
                status.setCount(701);
                status.setLabel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.adListener2.report(status);
            }
        }
    }

    private void onLoadFinished(AdLoader loader) {
        this.adReporter.handleLoadResult(this);
        if (this.loadGuard.get()) {
            StatusInfo info = new StatusInfo(500, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.postEvent(info);
        }
    }
   public static AdLoadListener getAdConfig(AdLoadController2 adLoadController2) {
        return adLoadController2.adConfig;
    }

    public static String setAdPositionTypeName(AdLoadController2 adLoadController2, String str) {
       adLoadController2.adPositionTypeName = str;
        return str;
    }
}
