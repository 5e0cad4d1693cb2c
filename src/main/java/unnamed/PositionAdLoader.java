/*
 * Turns a position's configured ad slots into priced waterfall candidates and ties each chosen
 * loader to its price data. buildAdItems walks the position config in order and matches each
 * slot's platform to a Candidate from the holder's shared priceMap through getPlatformLoader. It
 * then asks AdConfigSelector.findRange for the slot's Score. Slots with no Candidate, no Score or
 * a price below the Candidate's floor are logged and dropped. bindAdLoader later hands each kept
 * Candidate and Score to its AdLoader, and logLoadedAds reports how many ads loaded to the plan
 * config.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class PositionAdLoader extends AdListLoader {
    /**
     * The same object is passed to the superclass; it is kept here with its concrete type so that
     * priceMap can be read.
     */
    public WaterfallAdLoader holder;

    public PositionAdLoader(WaterfallAdLoader holder, PositionConfigBean position, RequestState requestState, boolean show) {
        super(holder, position, requestState, show);
        this.holder = holder;
    }


    @Override
    public void logLoadedAds(List<AdCandidate> adItems) {
        super.logLoadedAds(adItems);
        // Records the loaded count for this placement after the parent's logging; for example,
        // three loaded items record 3.
        adPlanConfig.getConfig().recordLoaded(adPlanConfig.placementId, adItems.size());
    }

    /**
     * An unknown type is swapped for one fixed default key, so every platform missing from
     * priceMap shares that entry. If that key is absent too, the lookup can return null, which
     * buildAdItems treats as an unknown platform.
     */
    public AdConfigSelector.Candidate getPlatformLoader(String type) {
        if (!holder.priceMap.containsKey(type)) {
            type = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return holder.priceMap.get(type);
    }

    @Override
    public void bindAdLoader(AdCandidate adItem, AdLoader adLoader) {
        super.bindAdLoader(adItem, adLoader);
        // Hands the Candidate and Score chosen in buildAdItems to the loader once the parent
        // binding is done.
        adLoader.applyCandidate(adItem.candidate, adItem.score);
    }

    @Override
    public List<AdCandidate> buildAdItems() {
        List<AdCandidate> adItems = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        // A null or empty config yields an empty, non-null list, so callers can iterate without
        // checks.
        if (adConfig == null || adConfig.size() <= 0) {
            return adItems;
        }
        //项目内配置的广告平台
        for (PositionConfigBean.PositionConfigItem configItem : adConfig) {
            double price = configItem.getEcpmPrice();
            //加载的广告平台
            AdConfigSelector.Candidate platformLoader = getPlatformLoader(configItem.getAdPlatform());
            ResultSet.Score score = null;
            if (platformLoader != null) {
                // findRange runs only for a non-null Candidate; otherwise score stays null and
                // control reaches the missing-platform branch.
                score = AdConfigSelector.findRange(price, platformLoader);
            }
            if (score != null) {
                // The floor check applies only when rangeStart is positive. With rangeStart 5.0, a
                // slot priced 3.0 is skipped and one priced 6.0 is kept. A rangeStart of 0 keeps
                // every slot that got a Score.
                if (platformLoader.rangeStart > 0 && price < platformLoader.rangeStart) {
                    AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            platformLoader.offset + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{}) + platformLoader.rangeStart + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    continue;
                }
                // Kept items follow config order. Several items may share one Candidate object
                // when their platforms fall back to the default key.
                AdCandidate adItem = new AdCandidate();
                adItem.candidate = platformLoader;
                adItem.configItem = configItem;
                adItem.score = score;

                adItems.add(adItem);
                if (AppLogger.isEnabled()) {
                    AppLogger.logInfo(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + configItem.getAdPlatform() + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + platformLoader.offset + StringDecoder.decode(new byte[]{}, new byte[]{}) + score.getIndex() + StringDecoder.decode(new byte[]{}, new byte[]{}) + score.getDepth() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else if (platformLoader == null) {
                // No Candidate was found, so the slot is skipped and is only logged when logging
                // is enabled.
                if (AppLogger.isEnabled()) {
                    AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + configItem.getAdPlatform() + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getAdPlatform() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                // A Candidate exists but findRange returned no Score for this price, so the slot
                // is dropped.
                if (AppLogger.isEnabled()) {
                    AppLogger.logWarn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + configItem.getAdId() + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + configItem.getAdPlatform() + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + platformLoader.offset + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        return adItems;
    }
}
