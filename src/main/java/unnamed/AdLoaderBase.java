package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告源的加载器创建类（AdConfigEntry.loaderClass）：按广告位配置为本广告源创建加载器
 */
public abstract class AdLoaderBase {

    /**
     * 为本广告源创建加载器；广告类型不支持时返回 null
     */
    public abstract AdLoader loadAd(Context context, AbstractLoader source,
                                    PositionConfigBean.PositionConfigItem configItem, AdListener listener,
                                    AdViewState adViewState, String positionId);
}
