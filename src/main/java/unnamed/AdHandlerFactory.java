/*
 * Chooses one of four AdHandler strategies from the loader's type flags. Each strategy records the
 * loader in a store from AdLoaderCache3, under a key read from the shared AdLoadController2. Every
 * handle call follows the same steps: log the loader's name and key with the chosen key, set the
 * position info's start time from the store's value for that key, report an event, store the
 * loader under the key, then set the start time again from the same store. The four handlers
 * differ only in which controller getter supplies the key and which AdLoaderCache3 store they use.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告处理类的创建工厂
 */
public class AdHandlerFactory {
    /**
     * 创建广告处理类
     *
     * @param adLoader       广告加载器
     * @param adLoadConfig   广告加载控制器
     * @param defaultLogTag  默认日志标签
     * @return DefaultLoadHandler | SecondLoadHandler | ThirdLoadHandler |
     * FourthLoadHandler
     */
    public static AdHandler createHandler(@NonNull AdLoader adLoader,
                                          AdLoadController2 adLoadConfig,
                                          String defaultLogTag) {
        // The order of the chain sets precedence: the fourth type beats the second, and the second
        // beats the third. A loader with none of the three flags gets DefaultLoadHandler. For
        // example, a loader with both isSecondLoadType and isThirdLoadType true gets a
        // SecondLoadHandler.
        return adLoader.isFourthLoadType() ?
                new FourthLoadHandler(adLoadConfig, defaultLogTag) :
                adLoader.isSecondLoadType() ?
                        new SecondLoadHandler(adLoadConfig, defaultLogTag) :
                        adLoader.isThirdLoadType() ?
                                new ThirdLoadHandler(adLoadConfig, defaultLogTag) :
                                // 默认
                                new DefaultLoadHandler(adLoadConfig, defaultLogTag);
    }

    /**
     * 默认加载的处理
     */
    public static final class DefaultLoadHandler implements AdHandler {

        /**
         * 广告加载控制器
         */
        private final AdLoadController2 adLoadConfig;
        /**
         * 默认的日志标签
         */
        private final String defaultLogTag;

        public DefaultLoadHandler(AdLoadController2 adLoadConfig, String defaultLogTag) {
            this.adLoadConfig = adLoadConfig;
            this.defaultLogTag = defaultLogTag;
        }

        @Override
        public void handle(AdPositionInfo adPositionInfo, AdLoader adLoader) {
            // The key comes from getAdPosition. The other handlers take it from getLevelText,
            // getPriorityIndex or getLevelString, and that is their main difference from this one.
            String imei = adLoadConfig.getAdPosition();
            AppLogger.logInfo(defaultLogTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + imei);

            AdLoaderApi adLoaderStage = AdLoaderCache3.getNamedLogger();
            // This first read happens before the loader is recorded, so the object passed to
            // reportCompact holds the store's earlier value for this key.
            adPositionInfo.setStartTime(adLoaderStage.getKey(imei));
            EventReporter3.reportCompact(adPositionInfo, imei, 3, adLoader.getLoaderKey());
            adLoaderStage.record(imei, adLoader);
            // The value is read again after record and overwrites the earlier start time, so when
            // handle returns the position info holds the value as it stands after this loader was
            // stored.
            adPositionInfo.setStartTime(adLoaderStage.getKey(imei));
        }
    }

    /**
     * isSecondLoadType() 为真时的处理
     */
    public static final class SecondLoadHandler implements AdHandler {

        /**
         * 广告加载控制器
         */
        private final AdLoadController2 adLoadConfig;
        /**
         * 默认的日志标签
         */
        private final String defaultLogTag;

        public SecondLoadHandler(AdLoadController2 adLoadConfig, String defaultLogTag) {
            this.adLoadConfig = adLoadConfig;
            this.defaultLogTag = defaultLogTag;
        }

        @Override
        public void handle(AdPositionInfo adPositionInfo, AdLoader adLoader) {
            String levelText = adLoadConfig.getLevelText();
            AppLogger.logInfo(defaultLogTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + levelText);

            AdLoaderCache adLoaderCache2 = AdLoaderCache3.getStatsSink();
            // Same sequence as the default handler, but the key comes from getLevelText and the
            // store from getStatsSink.
            adPositionInfo.setStartTime(adLoaderCache2.getKey(levelText));
            EventReporter3.reportCompact(adPositionInfo, levelText, 3, adLoader.getLoaderKey());

            // The start time is read before the put and again after it, so reportCompact sees the
            // earlier value and the caller sees the later one.
            adLoaderCache2.putAdLoader(levelText, adLoader);
            adPositionInfo.setStartTime(adLoaderCache2.getKey(levelText));
        }
    }


    /**
     * isThirdLoadType() 为真时的处理
     */
    public static final class ThirdLoadHandler implements AdHandler {

        /**
         * 默认的日志标签
         */
        private final String defaultLogTag;
        /**
         * 广告加载控制器
         */
        private final AdLoadController2 adLoadConfig;


        public ThirdLoadHandler(AdLoadController2 adLoadConfig, String defaultLogTag) {
            this.defaultLogTag = defaultLogTag;
            this.adLoadConfig = adLoadConfig;
        }

        @Override
        public void handle(AdPositionInfo adPositionInfo, AdLoader adLoader) {
            String priorityIndex = adLoadConfig.getPriorityIndex();
            AppLogger.logInfo(defaultLogTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priorityIndex);
            AdLoaderManager3 adLoaderBuffer3 = AdLoaderCache3.getReporter();
            // The key comes from getPriorityIndex and the store from getReporter. The read,
            // report, put, read order matches the other handlers.
            adPositionInfo.setStartTime(adLoaderBuffer3.getKey(priorityIndex));
            EventReporter3.reportCompact(adPositionInfo, priorityIndex, 3, adLoader.getLoaderKey());

            adLoaderBuffer3.putLoader(priorityIndex, adLoader);
            adPositionInfo.setStartTime(adLoaderBuffer3.getKey(priorityIndex));
        }
    }


    /**
     * isFourthLoadType() 为真时的处理
     */
    public static final class FourthLoadHandler implements AdHandler {
        /**
         * 默认的日志标签
         */
        private final String defaultLogTag;
        /**
         * 广告加载控制器
         */
        private final AdLoadController2 adLoadConfig;

        public FourthLoadHandler(AdLoadController2 adLoadConfig, String defaultLogTag) {
            this.defaultLogTag = defaultLogTag;
            this.adLoadConfig = adLoadConfig;
        }

        @Override
        public void handle(AdPositionInfo adPositionInfo, AdLoader adLoader) {
            String levelString = adLoadConfig.getLevelString();
            AppLogger.logInfo(defaultLogTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getLoaderKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + levelString);

            AdLoaderCache2 adLoaderBuffer2 = AdLoaderCache3.getDefaultLogger();
            // The key comes from getLevelString and the store from getDefaultLogger. The start
            // time is overwritten after putLoader, as in the other handlers.
            adPositionInfo.setStartTime(adLoaderBuffer2.getKey(levelString));
            EventReporter3.reportCompact(adPositionInfo, levelString, 3, adLoader.getLoaderKey());

            adLoaderBuffer2.putLoader(levelString, adLoader);
            adPositionInfo.setStartTime(adLoaderBuffer2.getKey(levelString));
        }
    }

}
