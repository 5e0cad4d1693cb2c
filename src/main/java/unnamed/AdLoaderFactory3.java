/*
 * Picks an ad loader from the base loader's name and the position config's ad type: it returns a
 * NativeAdLoader for one name and type pair, and null for every other input.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {
    public static AdLoader createAdLoader(
            Context context,
            AbstractLoader baseLoader,
            PositionConfigBean.PositionConfigItem config,
            AdListener externalListener,
            AdViewState state,
            String finishCallbackKey) {

        // Null inputs fall back to an empty name and type -1, so they reach the null return
        // instead of throwing.
        String loaderName = (baseLoader != null) ? baseLoader.getName() : "";
        int adType = (config != null) ? config.getAdType() : -1;

        if (loaderName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && adType == 1) {
            return new NativeAdLoader(context, baseLoader, config, externalListener, state, finishCallbackKey);
        }

        return null;
    }
}
