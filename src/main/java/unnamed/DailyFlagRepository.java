/*
 * Fetches one boolean flag through JsonRequest and keeps it in memory for the rest of the UTC day.
 * fetchFlag answers from the cache when a value was stored today and a callback is given.
 * Otherwise it sends a request: the success path parses and caches the flag, and the error path
 * reports false without caching. reset clears the cache, so the next fetch goes to the network.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 每日配置 Repository。
 *
 * <p>通过 {@link JsonRequest} 请求标志位并缓存到内存中，跨天后重新请求。</p>
 */
public class DailyFlagRepository implements AdConstants2 {

    /**
     * Cache state; parseResponse sets all three together and reset clears them together.
     */
    private boolean hasFetched = false;
    private long lastFetchTime = 0L;
    private Boolean cachedResult;

    /**
     * 判断给定时间与当前时间是否属于同一天（按 UTC 计）。
     */
    private boolean isSameDay(long timeMillis) {
        final long now = System.currentTimeMillis();
        // Truncates each time to a multiple of 86,400,000 ms, the start of its UTC day; e.g.
        // 90,000,000 and 100,000,000 both become 86,400,000 and count as the same day.
        final long nowDayStart = now - now % 86400000L;
        final long targetDayStart = timeMillis - timeMillis % 86400000L;
        return nowDayStart == targetDayStart;
    }

    /**
     * 解析接口返回的标志位并缓存。
     */
    private void parseResponse(ResultCallback<Boolean> callback, JSONObject response) {

        boolean flag = false;
        // A missing key yields false; a present value goes through optBoolean with false as the
        // fallback.
        if (response.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            flag = response.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        }

        hasFetched = true;
        lastFetchTime = System.currentTimeMillis();
        cachedResult = flag;

        if (callback != null) {
            callback.onSuccess(flag);
        }
    }

    @Override
    public void reset(Context context) {
        hasFetched = false;
        lastFetchTime = 0L;
        cachedResult = null;
        ShareHelper.reportDeviceInfo(context);
    }

    @Override
    public void fetchFlag(ResultCallback<Boolean> callback) {

        // The cache is used only when a callback is given; with a null callback a request is still
        // sent and its result is cached.
        if (hasFetched && cachedResult != null && lastFetchTime > 0L && isSameDay(lastFetchTime) && callback != null) {
            callback.onSuccess(cachedResult);
            return;
        }
        JsonRequest jsonRequest = new JsonRequest(AdSdk.getApplication());
        jsonRequest.send(result -> parseResponse(callback, result),
                error -> {
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                });
    }
}
