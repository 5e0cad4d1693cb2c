package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂类
 * 职责：解析配置→创建Loader→执行加载
 */
public class AdLoaderFactory4 {

    /**
     * 根据广告源名称创建配置对象
     */
    public static AbstractLoader createConfig(String adSourceName) {
        // 1. 获取广告源配置项
        AdConfigEntry configEntry = AdSourceManager.findRegisteredConfig(adSourceName);
        
        if (configEntry != null) {
            Class<?> configClass = configEntry.configClass;
            // 2. 反射创建配置实例
            return instantiateConfig(configClass);
        }
        
        return null;
    }

    /**
     * 反射创建加载器实例，失败时返回 null
     */
    private static AdLoaderBase instantiateLoader(Class<?> loaderClass) {
        try {
            // 反射创建加载器实例
            return (AdLoaderBase) loaderClass.newInstance();
        } catch (Exception e) {
            // 创建失败返回 null
            return null;
        }
    }

    /**
     * 主入口：根据配置加载广告
     */
    public static AdLoader loadAd(Context context,
                                 AbstractLoader config,
                                 PositionConfigBean.PositionConfigItem configItem,
                                 AdListener listener,
                                 AdViewState adCallback2,
                                 String adPositionKey) {

        String logTag = StringDecoder.decode(new byte[]{},
                new byte[]{}) + adPositionKey + StringDecoder.decode(new byte[]{}, new byte[]{});

        String configName = config != null ? config.getName() : "";
        AdConfigEntry configEntry = AdSourceManager.findRegisteredConfig(configName);
        AdLoaderBase loader = null;

        if (configEntry != null) {
            Class<?> loaderClass = configEntry.loaderClass;
            loader = instantiateLoader(loaderClass);
        }

        // 使用加载器执行加载
        if (loader != null) {
            return loader.loadAd(context, config, configItem, listener, adCallback2, adPositionKey);
        }

        // 未能创建加载器
        AppLogger.logWarn(logTag,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + configName
                + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        return null;
    }

    private static AbstractLoader instantiateConfig(Class<?> configClass) {
        AbstractLoader config = null;
        
        if (configClass != null) {
            try {
                // 反射创建配置实例
                config = (AbstractLoader) configClass.newInstance();
            } catch (Exception e) {
                // 创建失败返回 null
            }
        }

        if (config != null) {
            // 打印配置日志
            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + config.getName()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + config);
        }
        
        return config;
    }

}
