/*
 * Holds one process-wide instance that maps ad source names to loader objects and starts those
 * loaders on request. When the instance is first built from an AdStatus provider, it resolves each
 * default source whose provider parameters are all non-empty. A name with no real loader gets an
 * EmptyAdConfig placeholder. Names that resolve to a real loader and pass the debug-time version
 * check are recorded upper-cased in initializedKeys. Later, initSource, startSource and
 * initAutoSources load loaders by name, re-checking isRunning inside a lock, and
 * registerConfiguredSources adds sources from the config map. getOrCreate must run before
 * getInstance, which throws until then.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理器，负责广告源的初始化、加载、配置等管理工作
 * 使用单例模式确保全局唯一性，提供广告源的注册、初始化、配置等功能
 * 
 */
public class AdSourceManager {

    /** 需自动预初始化的广告源标识 */
    private final String[] autoInitKeys = new String[]{};
    /** 单例实例 */
    private static AdSourceManager instance;
    /** 已初始化的广告源标识集合 */
    private Set<String> initializedKeys;
    /** 已注册的广告源配置映射表 */
    private static final Map<String, AdConfigEntry> registry = new HashMap<>();
    /** 广告源适配器类映射表 */
    private static final Map<String, Class<? extends AbstractLoader>> adapterClasses = new HashMap<>();
    /** 是否已完成自动预初始化 */
    private boolean initialized = false;
    /** 广告状态提供者，用于获取各广告源的配置信息 */
    private AdStatus provider;
    /** 广告源映射表，key为广告源标识，value为对应的AdConfig实例 */
    private Map<String, AbstractLoader> adSources;

    /**
     * 私有构造函数，初始化广告源管理器
     * 
     * @param provider 广告状态提供者，用于获取广告源配置信息
     */
    private AdSourceManager(AdStatus provider) {
        // The provider must be set before registerDefaults, which reads every default source's
        // parameters from it.
        this.provider = provider;
        // Created before registerDefaults because registerSource adds names to this set.
        this.initializedKeys = new HashSet<>();
        registerDefaults();
    }

    /**
     * Builds the adapter through its no-arg constructor; if that fails, only a stack trace is
     * printed and nothing is registered. On success the loader is stored under its own getName(),
     * while adapterKey is recorded upper-cased.
     */
    private void registerAdapter(String adapterKey, Class<? extends AbstractLoader> adapterClass) {
        AbstractLoader config = null;
        try {
            config = adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config != null) {
            adSources.put(config.getName(), config);
            initializedKeys.add(adapterKey.toUpperCase());
        }
    }

    /**
     * Looks up the adapter class by key, so an unknown key throws IllegalArgumentException. If any
     * parameter is empty, it logs a warning and returns without building anything.
     */
    private void createAdapter(String adapterKey, String... params) {
        Class<? extends AbstractLoader> adapterClass = adapterClasses.get(adapterKey);
        if (adapterClass == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // anyEmpty returns false when no parameters are passed, so a call with no parameters goes
        // straight to instantiation.
        if (anyEmpty(params)) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + adapterClass.getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AbstractLoader config = null;
        try {
            config = adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logWarn(null, adapterClass.getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (config != null) {
            // The map key is getName(), not adapterKey, so getSource finds this loader only by the
            // name it reports.
            adSources.put(config.getName(), config);
            initializedKeys.add(adapterKey.toUpperCase());
            AppLogger.logInfo(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + config.getClass().getSimpleName());
        }
    }


    /**
     * 加载广告源，注册到广告源映射表中
     * 
     * @param adName 广告源标识
     * @return 加载成功返回true，失败返回false
     */
    private boolean loadAdSource(String adName) {
        // resolveSource never returns null, so after this call getSource(adName) returns a
        // non-null entry, possibly a placeholder.
        AbstractLoader source = resolveSource(adName);
        adSources.put(adName, source);
        // If the factory finds nothing, a placeholder is stored and false is returned, so
        // registerSource does not add the name to initializedKeys.
        return !(source instanceof EmptyAdConfig);
    }

    /**
     * 通知回调结果
     * 
     * @param callback 回调接口
     * @param success 是否成功
     * @param message 结果消息
     */
    private void notifyCallback(InitCallback callback, boolean success, String message) {
        // A null callback is allowed and the result is dropped.
        if (callback == null) {
            return;
        }
        callback.onResult(success, message);
    }

    /**
     * 检查是否有空值
     * 
     * @param strings 待检查的字符串数组
     * @return 如果有空值返回true，否则返回false
     */
    private boolean anyEmpty(String... strings) {
        // A null or zero-length array counts as "no empty value", so a source registered with no
        // parameters is still loaded.
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String string : strings) {
            // TextUtils.isEmpty is true for null or "", so one missing value blocks the whole
            // source. For example, ("id", "") returns true.
            if (TextUtils.isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册默认的广告源
     */
    private void registerDefaults() {
        // Reuses and clears an existing map, so any loaders registered earlier are dropped before
        // the defaults are added again.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // Each entry passes provider values as parameters. A source with any empty value gets no
        // entry in adSources at all, and sources with two values need both to be non-empty.
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getNameKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getSecondSourceId());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getThirdSourceId());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getFourthSourceId(), provider.getFourthSourceKey());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getFifthSourceId());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getSixthSourceId(), provider.getSixthSourceKey());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getSeventhSourceId());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getEighthSourceId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getNinthSourceId());

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getTenthSourceId(), provider.getTenthSourceKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getEleventhSourceId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getTwelfthSourceId());
        // This entry's parameter is a constant rather than a provider value, so its registration
        // does not depend on the provider.
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getFourteenthSourceId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getFifteenthSourceId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), provider.getSixteenthSourceId(), provider.getSixteenthSourceKey());

        // Auto-initialization runs only if the SDK config exists and is not disabled by config.
        // Otherwise initialized stays false, and initAutoSources can still be called later.
        if (isAdEnabled()) {
            initAutoSources();
        }

    }

    /**
     * 注册广告源
     * 
     * @param adName 广告源标识
     * @param params 广告源参数
     * @return 注册成功返回true，失败返回false
     */
    private boolean registerSource(String adName, String... params) {
        // Returns whether a real loader was resolved, whether or not the name was added to
        // initializedKeys. In debug mode checkSourceVersion may throw, and the exception
        // propagates out of registerDefaults and the constructor.
        if (!anyEmpty(params)) {
            boolean register = loadAdSource(adName);
            if (register && checkSourceVersion(adName)) {
                // Names are stored upper-cased, and registerConfiguredSources tests config map
                // keys against this set exactly as they appear.
                initializedKeys.add(adName.toUpperCase());
            }
            return register;
        }
        return false;
    }

    /**
     * 查找已注册的广告源配置
     * 
     * @param adName 广告源标识
     * @return 广告源配置条目，如果不存在返回null
     */
    public static @Nullable AdConfigEntry findRegisteredConfig(String adName) {
        // Reads the static registry, so it works without an instance and before getOrCreate.
        return registry.get(adName);
    }

    /**
     * 检查广告是否启用
     * 
     * @return 如果广告启用返回true，否则返回false
     */
    private boolean isAdEnabled() {
        // No SDK config is treated the same as ads being disabled.
        if (AdSdk.getConfig() == null) {
            return false;
        }
        return !ConfigManager.getInstance().isDisabledByConfig();
    }

    /**
     * 获取AdSourceManager单例实例
     * 
     * @return AdSourceManager实例
     * @throws RuntimeException 如果实例未初始化
     */
    public static AdSourceManager getInstance() {
        // Throws until getOrCreate has created the instance.
        if (instance == null) throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return instance;
    }

    /**
     * 获取或创建AdSourceManager单例实例
     * 
     * @param provider 广告状态提供者
     * @return AdSourceManager实例
     */
    public static AdSourceManager getOrCreate(AdStatus provider) {
        // Double-checked creation. The provider is used only on first creation; later calls ignore
        // the argument and return the existing instance.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(provider);
                }
            }
        }
        return instance;
    }

    /**
     * 检查广告源版本
     * 
     * @param adSource 广告源标识
     * @return 版本检查通过返回true，失败时抛出异常
     */
    private boolean checkSourceVersion(String adSource) {
        // Outside debug mode every source passes. In debug mode, with a current target code of 3
        // and a required code of 5, it throws; a source with no current info passes.
        if (AdSdk.isDebugMode()) {
            PlatformRegistry.PlatformInfo current = PlatformRegistry.getPlatformInfo(adSource);
            PlatformRegistry.PlatformInfo verin = PlatformRegistry.buildPlatformInfo(adSource);
            if (current == null || current.getTargetCode() >= verin.getTargetCode()) {
                return true;
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}) + adSource + StringDecoder.decode(new byte[]{}, new byte[]{}) + verin.getTargetName());
            }
        } else {
            return true;
        }
    }

    /**
     * 注册广告源配置
     * 
     * @param entry 广告源配置条目
     */
    public static void registerConfig(AdConfigEntry entry) {
        // A null entry or an empty sourceName is ignored, and an entry with an existing name
        // replaces the earlier one.
        if (entry == null || TextUtils.isEmpty(entry.sourceName)) {
            return;
        }
        registry.put(entry.sourceName, entry);
    }

    /**
     * 初始化指定的广告源
     * 
     * @param adSourceName 广告源标识
     */
    public void initSource(String adSourceName) {
        // Names with no entry are ignored silently. An existing loader is loaded with the SDK
        // application and config.
        AbstractLoader config = getSource(adSourceName);
        if (config != null) {
            if (!config.isRunning()) {
                // isRunning is checked again inside the lock because another thread may have
                // started the loader between the first check and acquiring the lock.
                synchronized (adSourceName) {
                    if (!config.isRunning()) {
                        config.load(AdSdk.getApplication(), AdSdk.getConfig());
                    }
                }
            }
        }
    }

    /**
     * 获取已初始化的广告源标识集合
     * 
     * @return 已初始化的广告源标识集合（不可修改）
     */
    public Set<String> getInitializedKeys() {
        // Returns a read-only view, so later additions to initializedKeys are visible through it.
        return Collections.unmodifiableSet(initializedKeys);
    }

    /**
     * 启动指定的广告源
     * 
     * @param adSourceName 广告源标识
     * @param callback 启动结果回调
     */
    public void startSource(String adSourceName, final InitCallback callback) {
        // Reports false with a message for an unknown name, and true with an empty message if the
        // loader is already running. Otherwise it forwards whatever result the loader's callback
        // delivers.
        AbstractLoader config = getSource(adSourceName);
        if (config == null) {
            notifyCallback(callback, false, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (config.isRunning()) {
            notifyCallback(callback, true, "");
            return;
        }
        synchronized (adSourceName) {
            if (!config.isRunning()) {
                config.loadWithCallback(AdSdk.getApplication(), AdSdk.getConfig(), new AbstractLoader.Callback2() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        notifyCallback(callback, success, msg);
                    }
                });
            } else {
                notifyCallback(callback, true, "");
            }
        }
    }

    /**
     * 获取指定的广告源
     * 
     * @param adKey 广告源标识
     * @return 对应的AdConfig实例，如果不存在返回null
     */
    public AbstractLoader getSource(String adKey) {
        // Returns null for names never put into the map, and may return an EmptyAdConfig
        // placeholder for names that failed to resolve.
        return adSources.get(adKey);
    }

    /**
     * 获取所有广告源
     * 
     * @return 所有广告源的列表副本
     */
    public List<AbstractLoader> getAllSources() {
        // Returns a new list, so changing it does not touch the map.
        return new ArrayList<>(adSources.values());
    }

    /**
     * 设置调试模式
     * 
     * @param debug 是否开启调试模式
     */
    public void setDebugMode(boolean debug) {
        if (adSources == null) {
            AppLogger.logWarn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Forwards the flag to each registered loader's logState, including placeholders.
        for (AbstractLoader config : adSources.values()) {
            config.logState(debug);
        }
    }

    /**
     * 初始化自动广告源
     * 只执行一次
     */
    public void initAutoSources() {
        // The flag is set after the loop even when loaders were skipped through shouldSkip or none
        // were found, so later calls do nothing.
        if (initialized) {
            return;
        }
        for (String source : autoInitKeys) {
            AbstractLoader config = getSource(source);
            if (config != null) {
                if (!config.isRunning()) {
                    synchronized (source) {
                        if (!config.isRunning()) {
                            if (!config.shouldSkip())
                                config.load(AdSdk.getApplication(), AdSdk.getConfig());
                        }
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * 注册配置的广告源
     * <p>
     * 从AdSourceConfigManager获取配置信息，注册所有配置的广告源。
     * 如果广告源未初始化，则根据配置创建适配器或注册源。
     * </p>
     */
    public void registerConfiguredSources() {
        // For each key not yet in initializedKeys, collects appId, appKey and appSecret in that
        // order and drops the empty ones. For example, "a", "" and "s" give ["a", "s"]. Because
        // empties are dropped, anyEmpty never rejects these parameters, and an entry with none
        // yields an empty array, which still registers.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getConfigMap();
        for (String adKey : configMap.keySet()) {
            AdSourceIDConfig config = configMap.get(adKey);
            if (!initializedKeys.contains(adKey) && config != null) {
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(config.appId)) {
                    list.add(config.appId);
                }
                if (!TextUtils.isEmpty(config.appKey)) {
                    list.add(config.appKey);
                }
                if (!TextUtils.isEmpty(config.appSecret)) {
                    list.add(config.appSecret);
                }
                String[] params = list.toArray(new String[0]);
                if (AdSdk.isDebugMode()) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey + " " + config.toString());
                    // 参数含密钥，只记录数量
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey + " " + params.length);
                }
                // The branch is chosen by adKey, but both calls pass config.platform.
                // createAdapter throws IllegalArgumentException if that platform has no adapter
                // class.
                if (adapterClasses.containsKey(adKey)) {
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    createAdapter(config.platform, params);
                } else {
                    AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    registerSource(config.platform, params);
                }
            } else {
                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * 解析并创建广告源配置
     * 首先尝试通过AssetFileLookup创建配置，如果失败则创建默认的空配置
     * 
     * @param adName 广告源标识
     * @return 创建的AdConfig实例
     */
    public AbstractLoader resolveSource(String adName) {
        // When the factory returns null, an EmptyAdConfig for adName is used instead, so this
        // method never returns null.
        AbstractLoader config = AdLoaderFactory4.createConfig(adName);
        if (config != null) {
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adName);
        } else {
            AppLogger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adName + StringDecoder.decode(new byte[]{}, new byte[]{}) + adName + StringDecoder.decode(new byte[]{}, new byte[]{}) + adName + StringDecoder.decode(new byte[]{}, new byte[]{}));
            config = new EmptyAdConfig(adName);
        }
        return config;
    }
}
