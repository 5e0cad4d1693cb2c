package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory2 extends AdLoaderBase {

    
    @Override
    public AdLoader loadAd(Context context, AbstractLoader adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdViewState adState, String tag) {
        String name = "";
        if (adConfig != null){
            name = adConfig.getName();
        }
        int adType = -1;
        if (positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }
        String tags = StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{});
        AppLogger.logInfo(tags,StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + adType);
        if (!name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))){
            AppLogger.logError(tags,StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        AdLoader adLoader = AdLoaderFactory.createAdLoader(context,adConfig,positionConfigItem,adListener,adState,tag);
        if (adLoader != null){
            AppLogger.logInfo(tags,StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getClass().getSimpleName());
        }else {
            AppLogger.logWarn(tags,StringDecoder.decode(new byte[]{}, new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return adLoader;
    }

}
