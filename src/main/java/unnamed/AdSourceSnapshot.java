/*
 * Holds a fixed price, source name, ad unit id and priority for one ad source, plus a type that
 * can still be reassigned. Instances come either from an AdLoader, whose flags choose the type, or
 * from AdData with a type and priority the caller supplies. The type constants drive the is*
 * checks, and getTypeName returns the string for the first check that matches.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdSourceSnapshot {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_OTHER = 3;

    public final double price;
    public final String sourceName;
    public final String adUnitId;
    public final int priority;
    /**
     * type is the only non-final field, so changing it after construction changes which check and
     * which name apply.
     */
    public int type;

    public AdSourceSnapshot(AdLoader adLoader) {
        price = adLoader.getEcpm();
        sourceName = adLoader.getSourceName();
        adUnitId = adLoader.getAdId();
        // The loader flags are tested in this order, so a loader that is both cached and preloaded
        // gets TYPE_BANNER. TYPE_UNKNOWN results only when none of the three flags holds.
        if (adLoader.isFromCache()) {
            type = TYPE_BANNER;
        } else if (adLoader.isPreloaded()) {
            type = TYPE_INTERSTITIAL;
        } else if (adLoader.isReusable()) {
            type = TYPE_OTHER;
        } else {
            type = TYPE_UNKNOWN;
        }
        // priority takes the loader's ad type value; the loader offers no separate priority here.
        priority = adLoader.getAdType();
    }

    /**
     * type is stored unchecked, so a value outside 0..3 fails every is* check and getTypeName
     * reaches its final return.
     */
    public AdSourceSnapshot(AdData adData, int type, int priority) {
        price = adData.getEcpm();
        sourceName = adData.getSourceName();
        adUnitId = adData.getAdId();
        this.type = type;
        this.priority = priority;
    }

    public boolean isOther() {
        return type == TYPE_UNKNOWN;
    }

    public boolean isInterstitial() {
        return type == TYPE_INTERSTITIAL;
    }

    public String getTypeName() {
        if (isBanner()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if (isInterstitial()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if (isVideo()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if (isOther()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public boolean isBanner() {
        return type == TYPE_BANNER;
    }

    public boolean isVideo() {
        return type == TYPE_OTHER;
    }

}
