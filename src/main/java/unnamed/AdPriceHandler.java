package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A handler of a shown ad's price (ARPU, bidding price, daily counts...): told each shown ad, it hands the value it
 * tracks to the callback. Handlers run in the order of {@link #getPriority()}.
 */
public interface AdPriceHandler {

    int getPriority();

    /**
     * Prepares the handler (before any ad), handing what it already knows to the callback.
     */
    void preload(RevenueCallback callback);

    /**
     * Tells the handler of a shown ad.
     */
    void onAdRevenue(AdLoader loader, RevenueCallback callback);
}
