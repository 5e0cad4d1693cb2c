/*
 * Resolves the ad-position configuration for one request, first from a bean held by
 * AdConfigManager2 and otherwise through AdConfigClient over the network. A successful result goes
 * through deliverConfig, which may swap in a previously stored config. deliverBean then fills the
 * IP and copies position and strategy fields into every ad and bid item before the request's
 * listener is called. A failed request goes to onLoadError, which may substitute a stored config
 * marked with the error as its reason. The other public fetch methods parse high-eCPM pool,
 * preload and product-to-position data into ResultCallback2 callbacks; a single lazily created
 * instance is shared.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置的加载：从广告的配置服务获取广告位配置，失败时尝试使用本地缓存的配置
 */
public class ConfigLoader {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed loader.
     */
    private static volatile ConfigLoader instance;

    private final AdConfigClient httpClient;
    private final Context context;
    private final BottomAdConfigLoader configCache;

    /**
     * Keeping the application context lets the shared instance outlive whatever component first
     * asked for it; the client and cache are created once here and reused by every request.
     */
    private ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
        httpClient = new AdConfigClient(this.context);
        configCache = new BottomAdConfigLoader();
    }

    /**
     * Only the first caller's context is used; once the instance exists, the context argument of
     * later calls is ignored.
     */
    public static ConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 配置请求失败时，尝试使用本地缓存的配置，否则把错误通过listener返回给调用者
     * @param response 广告加载的参数
     * @param error 加载失败得到的错误类型
     */
    private void onLoadError(ResponseData response, VolleyError error) {
        // Stays null for a NoConnectionError or for a request that carries scores, so those cases
        // always end in the listener's onError.
        PositionConfigBean useConfig = null;
        if (!(error instanceof NoConnectionError)) {
            // Only score-less requests may fall back to a stored config; with scores present the
            // error is just logged as a warning.
            if(!response.hasScores()){
                useConfig = AdConfigCache.loadPositionConfig(response.getName());
                if (useConfig != null) { // 本地缓存里有，只显示提示
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else { // 从配置管理的缓存里拿
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + error.getClass().getSimpleName());
                    // Second fallback: asks the config manager with a count of 0 and reads its
                    // bean directly, so requestAd is expected to return a non-null result here.
                    useConfig = AdConfigManager2.getInstance().requestAd(response.getName(), 0)
                            .getBean();
                    if(null == useConfig){
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getName()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }else{
                AppLogger.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            }

        }
        // Built for both outcomes: its code and message become the fallback's reason text, or the
        // arguments passed to onError.
        Pair<Integer, String> result = buildErrorResult(error);
        // The fallback goes straight to the caller's listener rather than through the saving
        // wrapper of deliverConfig, so it is never written back to persistent storage, only put
        // into memory.
        if (useConfig != null) {
            useConfig.setLocalCacheConfig(true);
            useConfig.setUseLocalStgReason(result.first
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.second); // 显示异常的原因
            deliverBean(response, response.getKind(), useConfig);
            AdConfigCache.putMemoryPositionConfig(response.getName(), useConfig);
        } else {
            if (response.getKind() != null) {
                response.getKind().onError(result.first, result.second);
            }
        }
    }

    /**
     * Handles a successful response: the position is recorded first, then the server bean or a
     * stored replacement is delivered through a listener that also caches it.
     */
    private void deliverConfig(ResponseData response,  PositionConfigBean result) {
        // 记录一下自己请求过这个广告单元
        AdConfigCache.addBlockedPosition(response.getName());

        PositionConfigBean preConfig = null;
        if (result != null) {
            result.setLocalCacheConfig(false);
            // When the server flags isUsePreStg, a stored config for the same name replaces the
            // server bean; if none is stored, the server bean is delivered as is.
            if (result.isUsePreStg()) {
                // 使用之前缓存的配置
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getName());
                preConfig = AdConfigCache.loadPositionConfig(response.getName());
                if (preConfig != null) {
                    if (AdSdk.isDebugMode()) {
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(preConfig));
                    }
                    preConfig.setUseLocalStgReason(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } else {
            result = null;
        }
        // The wrapper persists the delivered config only when checkLocalBean allows it, keeps it
        // in memory otherwise, and then forwards it to the request's own listener; a null or empty
        // config reaches onError(-1, ...) instead.
        deliverBean(response, new AdLoadListener() {
            @Override
            public void onPositionConfig( PositionConfigBean posAdCfg) {
                if (posAdCfg != null) {
                    if (canUseBean(ConfigLoader.this, response, posAdCfg)) { // 可使用本地缓存时，保存配置
                        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getName()
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        AdConfigCache.savePositionConfig(response.getName(), posAdCfg);
                    } else {
                        // 不能使用本地缓存时，只放入内存
                        AdConfigCache.putMemoryPositionConfig(response.getName(), posAdCfg);
                    }
                }
                if (response.getKind() != null) {
                    response.getKind().onPositionConfig(posAdCfg);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (response.getKind() != null) {
                    response.getKind().onError(errorCode, message);
                }
            }
        }, preConfig != null ? preConfig : result);
    }

    /**
     * 判断配置是否可以作为本地缓存使用
     * @param response 广告请求的相关参数
     * @param posAdCfg 广告数据
     * @return 是否可以使用本地缓存
     */
    public static boolean canUseBean(ConfigLoader loader, ResponseData response, PositionConfigBean posAdCfg) {
        // Static entry point that simply delegates to the instance check on the given loader.
        return loader.checkLocalBean(response, posAdCfg);
    }

    /**
     * 把请求错误转换成错误码和错误信息
     */
    private Pair<Integer, String> buildErrorResult(VolleyError error){
        // The code starts at -500. A YGServerError takes the server's own code and gets a prefixed
        // message; a ParseError keeps -500 and appends every stack frame; a TimeoutError becomes
        // 500 with a fixed message; a NoConnectionError keeps -500 with a fixed message; any other
        // error gives -1. For example, a TimeoutError yields the pair (500, fixed text).
        String msg = error.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage();
        int statusCode = -500;
        if (error instanceof YGServerError) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
            statusCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder traceStr = new StringBuilder();
            traceStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (StackTraceElement st : error.getStackTrace()) {
                traceStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                traceStr.append(st.toString());
            }
            msg = msg + traceStr.toString();
        } else if (error instanceof TimeoutError) {
            statusCode = 500;
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (error instanceof NoConnectionError) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            statusCode = -1;
        }

        return new Pair<>(statusCode, msg);
    }

    /**
     * 为列表中的每个配置项设置广告位、策略等相关属性
     * @param bottomConfigs 配置项列表
     */
    private void applyBeanToItems(String vadPoId, String aaaId, PositionConfigBean adPosCfg,
                                  ArrayList<PositionConfigBean.PositionConfigItem> bottomConfigs) {
        // A null list is skipped; otherwise every item receives the same position, strategy,
        // crowd, module, limit and IP fields from adPosCfg, with vadPoId stored as the product ID
        // and aaaId as the position ID.
        if(null == bottomConfigs){
            return;
        }
        for (PositionConfigBean.PositionConfigItem cfg : bottomConfigs) { // 从广告位配置复制属性
            cfg.setVAdPosId(adPosCfg.getVAdPosId());
            cfg.setVadPosName(adPosCfg.getVadPosName());
            cfg.setAdProductID(vadPoId);
            cfg.setAdPositionID(aaaId);
            cfg.setStgId(adPosCfg.getStgId());
            cfg.setStgName(adPosCfg.getStgName());
            cfg.setCrowdId(adPosCfg.getCrowdId());
            cfg.setModuleId(adPosCfg.getModuleId());
            cfg.setModuleName(adPosCfg.getModuleName());
            cfg.setCpAdPosId(adPosCfg.getCpAdPosId());
            cfg.setAdPosName(adPosCfg.getAdPosName());
            cfg.setAdPositionType(adPosCfg.getAdPositionType());
            cfg.setAdPositionTypeName(adPosCfg.getAdPositionTypeName());
            cfg.setMaxShowCount(adPosCfg.getShowLimit());
            cfg.setEcpmLimit(adPosCfg.getEcpmLimit());
            cfg.setMuted(adPosCfg.getMuted());
            cfg.setIp(adPosCfg.getIp());
            cfg.setAutoStrategyId(adPosCfg.getAutoStrategyId());
            cfg.setAutoStrategyType(adPosCfg.getAutoStrategyType());
            cfg.setBidStrategyType(adPosCfg.getBidStrategyType());
            cfg.setUsePresetCache(adPosCfg.isUsePresetCache());
            cfg.setUseLocalStgReason(adPosCfg.getUseLocalStgReason());
        }
    }

    /**
     * 请求高价位的广告配置
     * @param loadCallback 请求广告的回调
     */
    public void fetchHighEcpmConfig(ResultCallback2<HighEcpmPositionConfigBean> loadCallback){
        // A successful response is parsed and completed in parseHighEcpmConfig; a failure passes
        // only the error message to the callback.
        httpClient.fetchOperationCount(resultJson -> parseHighEcpmConfig(loadCallback, resultJson), error -> loadCallback.onError(error.getMessage()));
    }

    /**
     * 为广告池配置以及其中的配置项设置相应属性
     * @param configs 广告池配置列表
     */
    private void applyPoolConfigs(List<? extends PositionConfigBean> configs){
        // Each pool config uses its pool ID as both its cp and v position IDs and its pool name as
        // the position name, then pushes these fields into its ad and bid item lists with a null
        // product ID.
        if(null != configs ){
            for(PositionConfigBean bean : configs) {
                bean.setCpAdPosId(bean.getAdPoolId());
                bean.setVAdPosId(bean.getAdPoolId());
                bean.setAdPosName(bean.getAdPoolName());
                applyBeanToItems(null, bean.getAdPoolId(), bean, bean.getAdConfig());
                applyBeanToItems(null, bean.getAdPoolId(), bean, bean.getBidConfigs());
            }
        }
    }

    /**
     * 解析联网返回的高ecpm广告配置 json 参数信息，并赋值相应的属性
     * @param loadCallback 广告加载的回调
     * @param resultJson 联网返回的请求广告的配置 json 信息
     */
    private void parseHighEcpmConfig(ResultCallback2<HighEcpmPositionConfigBean> loadCallback, JSONObject resultJson) {
        // If parsing yields null, no pool lists are processed, yet onSuccess is still called, with
        // null as its value.
        HighEcpmPositionConfigBean configBean = JSON.parseObject(resultJson.toString(), HighEcpmPositionConfigBean.class);
        if(null != configBean){
            // The four pool lists (normal, error, bottom and error-bottom) are all completed in
            // the same way.
            applyPoolConfigs(configBean.poolConfigs);
            applyPoolConfigs(configBean.errorPoolConfigs);
            applyPoolConfigs(configBean.bottomAdPoolConfigs);
            applyPoolConfigs(configBean.errorBottomAdPoolConfigs);
        }
        loadCallback.onSuccess(configBean);

    }

    /**
     * 请求广告预加载的配置
     * @param loadCallback 拿到广告预加载数据的回调
     */
    public void fetchPreLoad(ResultCallback2<PreLoadBean> loadCallback){
        // A bean that parses to null is reported through onError with a fixed message rather than
        // through onSuccess.
        httpClient.fetchConfig(resultJson -> {
            PreLoadBean preLoadBean = JSON.parseObject(resultJson.toString(), PreLoadBean.class);
            if(null != preLoadBean){
                loadCallback.onSuccess(preLoadBean);
            }else{
                loadCallback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        }, error -> loadCallback.onError(error.getMessage()));
    }

    /**
     * 把配置补全后通过listener返回，配置为空时回调错误
     */
    private void deliverBean(ResponseData response, AdLoadListener listener, PositionConfigBean config) {
        // The algorithm-strategy manager is notified before the listener null check, so this
        // happens even when nobody is listening.
        if (config != null && config.isAlgStrategy()) {
            AlgStrategyManager.getInstance().onAlgStrategyConfigLoaded();
        }
        if (listener == null) {
            return;
        }
        // Only a non-null, non-empty config is completed and delivered; the device IP is filled in
        // only when the config has none.
        if (config != null && !config.isEmpty()) {
            if (TextUtils.isEmpty(config.getIp())) {
                config.setIp(DeviceIpProvider.getInstance().getIp());
            }
            // Items of requested positions get the request's URL as product ID and its name as
            // position ID, unlike pool configs, which get a null product ID.
            applyBeanToItems(response.getUrl(), response.getName(), config, config.getAdConfig());
            applyBeanToItems(response.getUrl(), response.getName(), config, config.getBidConfigs());
            listener.onPositionConfig(config);
            return;
        }
        listener.onError(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 联网加载广告的配置
     */
    public void loadConfig(ResponseData response) {
        // Both callbacks are created up front so that the preset path and the network path end in
        // the same deliverConfig and onLoadError handling.
        ApiCallbacks.SuccessCallback<PositionConfigBean> onSuccess = posAdCfg -> deliverConfig(response, posAdCfg);
        ApiCallbacks.ErrorListener onError = error -> onLoadError(response, error);
        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A hit in the config manager skips the network entirely; setting usePresetCache makes
        // checkLocalBean return false, so such a bean is kept only in memory and never persisted.
        AdResult adResult = AdConfigManager2.getInstance().requestAd(response.getName(), response.getCount());
        if (adResult.success && adResult.getBean() != null) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                    + response.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            PositionConfigBean adConfig = adResult.getBean();
            adConfig.setUseLocalStgReason(StringDecoder.decode(new byte[]{}, new byte[]{}));
            adConfig.setUsePresetCache(true);
            onSuccess.onSuccess(adConfig);
        }else{
            // No usable preset bean, so the request goes to the server with the callbacks built
            // above.
            httpClient.requestAdConfig(response, onSuccess, onError);
        }

    }

    /**
     * 请求打点接口需要的数据
     * @param loadCallback 拿到打点数据后回调
     */
    public void fetchProdPosMapping(ResultCallback2<List<AdProdID2PosAdIDBean>> loadCallback){
        // A response without the expected array, like a network error, is reported as
        // onError(null).
        httpClient.fetchSettings(resultJson -> {
            JSONArray array = resultJson.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(null == array){
                loadCallback.onError(null);
            }else {
                loadCallback.onSuccess(JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class));
            }
        }, error -> loadCallback.onError(null));
    }
    
    /**
     * 判断配置是否可以作为本地缓存使用
     * @param response 请求广告的相关参数
     * @return 配置不使用之前的策略、不缺少打分且不是预置缓存时返回 true
     */
    private boolean checkLocalBean(ResponseData response, PositionConfigBean posAdCfg) {
        // 有打分环节 && （未拿到打分 || 打分个数为 0）
        boolean checkScores = posAdCfg.isBidStrategy() && (null == response.getScores() || response.getScores().size() == 0);
        // Caching is refused in three cases: the config reuses a previous strategy, it is a preset
        // cache, or it bids without scores. For example, a bid-strategy config with an empty score
        // list makes checkScores true, so the method returns false and the config stays in memory
        // only.
        boolean useCache = true;
        if (posAdCfg.isUsePreStg() ||
                checkScores ||
                posAdCfg.isUsePresetCache()
                ) {
            useCache = false;
        }
        // Only the previous-strategy and missing-score refusals are logged, and only when logging
        // is enabled; the preset-cache refusal is silent.
        if (AppLogger.isEnabled() && !useCache) {
            if (posAdCfg.isUsePreStg()) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }else if (checkScores) {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return useCache;
    }

}
