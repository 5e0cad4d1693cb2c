/*
 * Given an eCPM value, fetches a list of risk platforms from a remote endpoint and scans four
 * loader caches for loaders that match those platforms' rules. Matching loaders are flagged
 * abnormal, collected into one map keyed by loader key, checked once more against their
 * controllers, and then reloaded at high priority. `loadRiskAds` is the only public entry and
 * drives the chain: eCPM gate, `fetchRiskPlatforms`, `buildPlatformMap`, `selectLoaders` per
 * cache, then `loadAll` and `loadSingle`. A static running flag blocks overlapping runs and is
 * cleared on every exit path of the asynchronous callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.yao.guang.adcore.ad.data.AbnormalParamResp;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：异常广告过滤器，按风险平台配置筛选并加载广告
 */
public class AbnormalAdFilter {
    /**
     * Shared across all calls. It is set when a run starts and cleared on each return path in
     * `loadRiskAds`, including inside the network callback, so a second call arriving before the
     * fetch finishes only logs and returns.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Indexes the fetched platforms by lowercased platform name so `selectLoaders` can match
     * source names case-insensitively. When two entries share a name, the later one replaces the
     * earlier.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> platforms) {
        ArrayMap<String, AbnormalParamResp.AbnormalParam> destinationMap = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam platform : platforms) {
            // Lowercasing here must stay in step with the `toLowerCase` lookups in
            // `selectLoaders`, or every lookup misses.
            destinationMap.put(platform.getPlatform().toLowerCase(), platform);
        }
        return destinationMap;
    }

    //获取风险ecpm平台信息
    private static void fetchRiskPlatforms(final Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        // Requests the risk-platform list and always reports back through the observer. A parsed
        // list, or null, goes out on success; null goes out on a network error. The environment
        // type picks one of two decoded values, and that value is combined with two more by
        // `DeviceInfoHelper.buildToken` into the request URL.
        String abnormal = ServiceLocator.get(AdConfig2.class).getEnvironmentType() == 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        String token = DeviceInfoHelper.buildToken(abnormal, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Context context = AdSdk.getApplication();
        JsonRequestFactory request = (JsonRequestFactory) JsonRequestFactory.create(context)
                .setUrl(token)
                .setListener(response -> {
                    // Stays null when the response or the parsed object is null, so the observer
                    // sees the same value as on a network error.
                    List<AbnormalParamResp.AbnormalParam> temp = null;
                    if (response != null) {
                        if (AdSdk.isDebugMode()) {
                            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.toString());
                        }
                        // The response is turned back into a string and parsed with fastjson into
                        // `AbnormalParamResp`; only its risk-platform list is handed on.
                        AbnormalParamResp resp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            temp = resp.getRiskPlatforms();
                        }
                    }
                    if (observer != null) {
                        observer.onChanged(temp);
                    }
                })
                .setErrorListener(error -> {
                    // Passing null here, rather than staying silent, lets the caller's callback
                    // clear the running flag.
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                })
                .setRetryCount(Request.Method.POST)
                .setCallback(new RequestRetryPolicy(15000, 3, 1.0F))
                .build();
        // The request is sent asynchronously, so this method returns before the observer is
        // called.
        request.send();
    }

    //选出预加载的广告对象
    private static void selectLoaders(Collection<? extends SortedSet<AdLoadEntry>> groups, ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap, ArrayMap<String, AdLoader> destinationMap, String levelTag) {
        // Copies into `destinationMap` every loader in the given cache groups that passes all
        // platform rules, marking each one abnormal. A null or empty collection only logs the
        // level tag. Null groups, null entries and entries without a loader are skipped.
        if (groups == null || groups.isEmpty()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        for (SortedSet<AdLoadEntry> group : groups) {
            if (group == null) {
                continue;
            }
            for (AdLoadEntry loadEntry : group) {
                if (loadEntry == null) {
                    continue;
                }
                AdLoader loader = loadEntry.loader;
                if (loader == null) {
                    continue;
                }
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loadEntry.toString());
                String platformName;
                // A loader without a source falls back to a decoded default name, which is then
                // looked up like any other name.
                if (loader.getSource() != null) {
                    platformName = loader.getSource().getName();
                } else {
                    platformName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if (!platformMap.containsKey(platformName.toLowerCase())) {
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + platformName + StringDecoder.decode(new byte[]{}, new byte[]{}) + platformMap.keySet().toString());
                    continue;
                }
                AbnormalParamResp.AbnormalParam abnormalParam = platformMap.get(platformName.toLowerCase());
                if (abnormalParam == null) {
                    continue;
                }
                //广告Id
                if (!abnormalParam.getAdIds().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (!abnormalParam.getAdIds().contains(loader.getAdId())) {//!包含广告id
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId());
                        continue;
                    }
                }
                //位置
                if (!abnormalParam.getAdPosTypes().contains(-99)) {
                    if (!abnormalParam.getAdPosTypes().contains(loader.getAdType())) {//!包含广告位置
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdType());
                        continue;
                    }
                }
                //ecpm大于设置值
                if (abnormalParam.getEcpm() >= loader.getEcpm()) {
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + abnormalParam.getEcpm());
                    continue;
                }
                //包含竞价广告
                if (!abnormalParam.isIncludeBid()) {//不包含竞价广告
                    if (loader.isBidding() || loader.isTest()) {//是bid || 是test
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        continue;
                    }
                }
                String key;
                // Keys by loader key, falling back to platform name. Because all four cache scans
                // share one map, a later scan with the same key replaces the earlier loader,
                // though both were already flagged abnormal.
                if (TextUtils.isEmpty(loader.getLoaderKey())) {
                    key = loader.getPlatformName();
                } else {
                    key = loader.getLoaderKey();
                }
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + levelTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
                loader.setAbnormal(true);
                destinationMap.put(key, loader);
            }
        }
    }

    /**
     * Returns false at the first reason the loader's controller should not be reloaded. A missing
     * loader or controller is rejected first. After that come banner or reward positions, an
     * already filled controller, and a cached loader found in any of the four caches under the
     * controller's identifiers.
     */
    private static boolean isLoaderValid(AdLoader loader) {
        if (loader == null || loader.getController() == null) {
            return false;
        }
        AdLoadController2 controller = loader.getController();
        //一旦遇到不适合广告的就立即返回false
        if (controller.isBannerPosition()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (controller.isRewardPosition()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (controller.isFilled()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (AdLoaderCache3.getNamedLogger().getLoader(controller.getDisplayPositionId()) != null) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        // A missing callback counts as not ready. Only a controller that is not ready is checked
        // against the default cache; a ready one skips that lookup.
        boolean isReady = controller.getAdCallback() != null && controller.getAdCallback().isReady();
        if (!isReady) {
            if (AdLoaderCache3.getDefaultLogger().findLoader(controller.getLevelString(), true) != null) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
        }
        if (AdLoaderCache3.getStatsSinkInstance().getAdLoader(controller.getLevelText(), controller.getPositionId(), controller.getAlias(), true) != null) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (AdLoaderCache3.getReporterInstance().getLoader(controller.getPriorityIndex()) != null) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }

    /**
     * Entry point. Does nothing unless `ecpm` reaches the configured reference. If it does, the
     * risk platforms are fetched and the matching cached loaders are reloaded.
     */
    public static void loadRiskAds(final Context context, double ecpm) {
        // This is a separate check and set on the atomic flag rather than a single
        // compare-and-set.
        if (running.get()) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        running.set(true);
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Used when no risk-show config exists. For example, with no config a call with eCPM 480
        // returns here, and a call with 500 proceeds.
        double ecpmRef = 500.0;
        AdConfig3.RiskShowEcpmConfig config = AdConfigManager3.getInstance().getSpec();
        if (config != null) {
            ecpmRef = config.ecpm;//ecpm参照值
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmRef);
        }
        if (ecpm < ecpmRef) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecpmRef);
            // The flag must be cleared on this early return too, or every later call would be
            // refused.
            running.set(false);
            return;
        }

        // Everything below runs in the network callback. The flag stays set until one of its
        // branches clears it.
        fetchRiskPlatforms(platforms -> {
            // A null list (failure) and an empty list are treated alike: log, clear the flag,
            // stop.
            if (platforms == null || platforms.size() < 1) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                running.set(false);
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = buildPlatformMap(platforms);
            if (AdSdk.isDebugMode()) {
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(platformMap));
            }
            // One map is shared by the four scans below, so their order decides which loader
            // survives a key clash. The last scan, over the reporter cache, wins.
            ArrayMap<String, AdLoader> loaderMap = new ArrayMap<>();
            Collection<? extends SortedSet<AdLoadEntry>> groups = AdLoaderCache3.getNamedLogger().getAllCaches();
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            selectLoaders(groups, platformMap, loaderMap, tag);

            groups = AdLoaderCache3.getDefaultLogger().getAllCaches();
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            selectLoaders(groups, platformMap, loaderMap, tag);

            groups = AdLoaderCache3.getStatsSinkInstance().getAllCaches();
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            selectLoaders(groups, platformMap, loaderMap, tag);

            groups = AdLoaderCache3.getReporterInstance().getAllCaches();
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            selectLoaders(groups, platformMap, loaderMap, tag);

            // Loading happens before the flag is cleared, so a new run cannot start while this
            // batch is being issued.
            loadAll(context, loaderMap);
            running.set(false);
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        });
    }

    /**
     * Validates each collected loader against its controller and reloads those that pass. A null
     * or empty map does nothing.
     */
    private static void loadAll(Context context, ArrayMap<String, AdLoader> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (String key : map.keySet()) {
            AdLoader loader = map.get(key);
            if (loader == null) {
                continue;
            }
            if (!isLoaderValid(loader)) {
                continue;
            }
            loadSingle(context, loader);
        }
    }

    /**
     * Only the loader's platform name is reused: it is wrapped in a `StringHolder` to build a
     * fresh `AdLoadController2`, which is asked to reload at high priority. The selected loader
     * object itself is not passed on. A null context or loader returns without loading.
     */
    private static void loadSingle(Context context, AdLoader loader) {
        if (context == null || loader == null) {
            return;
        }
        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPlatformName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringHolder holder = new StringHolder(loader.getPlatformName());
        AdLoadController2 controller = new AdLoadController2(context, holder);
        controller.reloadAdHighPriority();
    }
}
