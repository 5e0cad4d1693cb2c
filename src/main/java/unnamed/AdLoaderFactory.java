/*
 * Builds the ad loader for a single ad position. The source name from the loader config must equal
 * one decoded name, and the position's ad type then picks which loader class is built. Every
 * branch passes the same six arguments through unchanged. Any other name or type yields null, so
 * callers must handle a missing loader.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {
    public static AdLoader createAdLoader(Context context, AbstractLoader adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdViewState adCallback2, String str) {
        String name;
        // A null config becomes an empty name, which fails the name check below, so the method
        // returns null.
        if (adConfig != null) {
            name = adConfig.getName();
        } else {
            name = "";
        }
        // -1 is used when the position config is null; no case matches it, so the result is null.
        int adType = -1;
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }
        // Only the one supported source name yields a loader
        if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            switch (adType) {
                case 1:
                    return new RewardVideoAdAdapter(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 2:
                    return new RewardVideoAd2(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 3:
                    return new NativeAdLoader(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 4:
                    return new KsFeedAdLoader(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 5:
                    return new DrawAdWrapper(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 7:
                    return new KsSplashAdHolder(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 9:
                    return new KsInterstitialAdapter(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                // Types 10 and 11 reuse the loader classes of types 2 and 3. Types 6 and 8, and
                // any value not listed, reach default and return null.
                case 10:
                    return new RewardVideoAd2(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                case 11:
                    return new NativeAdLoader(context, adConfig, positionConfigItem, adListener, adCallback2, str);
                default:
                    break;
            }
        }
        return null;
    }
}
