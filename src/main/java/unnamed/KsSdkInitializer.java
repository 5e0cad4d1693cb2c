/*
 * Initializes KsAdSDK from the ad config. load takes the app id, falling back to the first entry
 * of this source's map list. If no id is found, it logs an error and stops; otherwise it calls
 * KsAdSDK.init with a custom controller and then start(). logState passes its flag to the SDK's
 * personal-recommendation switch. configEntry registers this class with its loader factory and
 * version.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/**
 * 快手广告初始化
 */
public class KsSdkInitializer extends AbstractLoader {

    @Override
    public void logState(boolean isDebug) {
        super.logState(isDebug);

        // The same boolean drives both the base class logging and personal recommendation.
        KsAdSDK.setPersonalRecommend(isDebug);
    }

    @Override
    public void load(Context context, AdConfig4 config) {
        String sdkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The local named appName is passed as the SDK app key, and the one named appKey as the
        // web key; both become empty strings when null.
        String appId = config.getBannerKey();
        String appName = config.getPositionKey();
        String appKey = config.getFeedId();

        if (TextUtils.isEmpty(appId)) {
            List<String> list = config.getSourceMapList(sdkType);
            // The fallback applies only when the list has at least one entry; otherwise appId
            // stays empty and the check below returns.
            if (list == null || list.size() <= 0) {
            } else {
                appId = list.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            AppLogger.logError(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(config.getExtraTag())
                .showNotification(true)
                .debug(config.isEnabled())
                .appKey(appName == null ? "" : appName)
                .appWebKey(appKey == null ? "" : appKey)
                .customController(new KsCustomController() {
                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public boolean canUseOaid() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return DeviceInfoUtils2.getUniqueId(context);
                    }

                    @Override
                    public String getImei() {
                        return DeviceInfoUtils2.getImei(context);
                    }

                    @Override
                    public String getOaid() {
                        return AdSdk.getParamCache().getOaid();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }
                })
                .build());

        start();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean isEnabledFor(int var) {
        return false;
    }

    /**
     * isEnabledFor is false for every value, while shouldBlock is true only for 1 and 2.
     */
    @Override
    public boolean shouldBlock(int var) {
        return var == 1 || var == 2;
    }
    /** The Kuaishou source's registration: this initializer, its loaders (AdLoaderFactory2) and its adapter version. */
    public static AdConfigEntry configEntry() {
        AdConfigEntry entry = new AdConfigEntry();
        entry.sourceName = new KsSdkInitializer().getName();
        entry.configClass = KsSdkInitializer.class;
        entry.loaderClass = AdLoaderFactory2.class;
        entry.targetCode = com.yao.guang.adcore.ad.loader.AdVersion.KuaiShou.getTargetCode();
        entry.targetName = com.yao.guang.adcore.ad.loader.AdVersion.KuaiShou.getTargetName();
        return entry;
    }
}
