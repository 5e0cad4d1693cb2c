/*
 * Decides whether to block an event from its key, two response fields and a whitelist read from
 * AdConfig2. The local rules run first, and an optional delegate can then only add a block, never
 * lift one.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * 根据事件 key 和返回数据判断是否拦截事件，未拦截时交给下一个拦截器判断
 */
public class AdResponseFilter implements EventInterceptor {

    private final EventInterceptor delegate;

    public AdResponseFilter(EventInterceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldBlock(String key, JSONObject data) {
        boolean shouldBlockEvent = false;
        AdConfig2 adConfig = ServiceLocator.get(AdConfig2.class);
        List<String> specialList = adConfig.getWhiteList();

        // optInt and optBoolean return 0 and false for missing fields, so a payload lacking both
        // counts as a non-cache success.
        int code = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean fromCache = data.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean isNonCacheSuccess = code == 0 && !fromCache;

        boolean inSpecialList = specialList != null && specialList.size() > 0 && specialList.contains(key);
        // A missing status field reads as 0, which differs from 200 and so counts as an error.
        boolean isSpecialError = inSpecialList && data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 200;
        boolean isSpecialNonCache = inSpecialList;

        boolean isAd = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key);
        boolean isOtherEvent = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key);
        boolean isAdError = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key);

        // Branches are tried in order and the first match blocks; for example, a whitelisted key
        // that matches none of the three named keys is blocked whatever the response holds.
        if (isOtherEvent && isNonCacheSuccess) {
            shouldBlockEvent = true;
        } else if (isAdError && isSpecialError) {
            shouldBlockEvent = true;
        } else if (isAd && isSpecialNonCache) {
            shouldBlockEvent = true;
        } else if (!isOtherEvent && !isAdError && !isAd && isSpecialNonCache) {
            // 非上述三种 key 时，只要在名单内就拦截
            shouldBlockEvent = true;
        }
        if (delegate != null) {
            // Because of the short-circuit, the delegate is only asked when this filter has not
            // already chosen to block.
            shouldBlockEvent = shouldBlockEvent || delegate.shouldBlock(key, data);
        }
        return shouldBlockEvent;
    }
}
