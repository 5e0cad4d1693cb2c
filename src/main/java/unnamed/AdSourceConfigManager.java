/*
 * Holds a map from ad source name to AdSourceIDConfig, loaded from AdConfigCache into a lazily
 * created singleton. getInstance throws IllegalStateException until init or initWithContext has
 * run, and each of those calls reloads the map from the cache.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源配置管理器
 * 单例模式，统一管理广告源配置信息
 */
public class AdSourceConfigManager {
    
    // 单例实例
    private static AdSourceConfigManager instance;

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    // 配置数据
    private Map<String,AdSourceIDConfig> configMap = new HashMap<>();

    private AdSourceConfigManager() {
        // 私有构造函数
    }

    public static void init(){
        // The context argument is not used by initWithContext, so passing null is enough.
        initWithContext(null);
    }
    /**
     * 获取单例实例
     */
    public static AdSourceConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return instance;
    }

    @Deprecated
    public static void initWithContext(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigManager();
        }
        // Every call replaces the whole map with a fresh load, so earlier entries are discarded
        // even when the instance already existed.
        instance.configMap = AdConfigCache.loadAdSourceIdConfigs();
        AppLogger.logDebug(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{})+instance.configMap.toString());
    }

    /**
     * 清空配置
     */
    public static void clear() {
        if (instance != null) {
            // After clearing, init reloads from the cache, so clear leaves the current cached
            // configs in place rather than an empty map.
            instance.configMap.clear();
        }
        init();
    }

    /**
     * 获取广告源ID配置
     * @param sourceName 广告源名称
     * @return 广告源ID配置，如果未找到则返回null
     */
    public AdSourceIDConfig getConfig(String sourceName) {
        if(configMap == null){
            return null;
        }
        if(!configMap.containsKey(sourceName)){
            return null;
        }
        return configMap.get(sourceName);
    }

    /**
     * 获取所有广告源配置
     * @return 广告源配置映射，为空时返回新的空映射
     */
    public Map<String, AdSourceIDConfig> getConfigMap() {
        return configMap != null ? configMap : new HashMap<>();
    }
}
