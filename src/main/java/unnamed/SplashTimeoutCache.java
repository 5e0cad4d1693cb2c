/*
 * Stores splash settings in the default MMKV instance and keeps in-memory copies of them: a JSON
 * list of timeouts per user group, and two delimited strings of position entries. The save methods
 * update memory and storage together and ignore empty input. The getters read storage only while
 * the memory copy is empty. The timeout is worked out once from the group given by
 * TokenUtils.getCheckDigit(). Position strings go through parsePosition. One shared instance is
 * handed out through the nested Holder.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SplashTimeoutCache {

    public static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final SplashTimeoutCache INSTANCE;
    public String storeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final MMKV kv;
    /**
     * -2 means resolved with no matching group, which is kept apart from -1 (not yet resolved).
     * hasTimeout() compares against this value.
     */
    private final int defaultTimeout = -2;
    private int cachedTimeout = -1;
    private String timeoutJsonCache;
    private String cachedSplashIds;
    private String cachedPositions;

    private SplashTimeoutCache() {
        kv = MMKV.defaultMMKV();
    }

    static {
        // Reading Holder here loads its class, which builds the single instance.
        INSTANCE = SplashTimeoutCache.Holder.getInstance();
    }

    public static SplashTimeoutCache getInstance() {
        return INSTANCE;
    }

    private boolean containsCurrentGroup(String saveIds) {
        // The group is found if any token equals the check digit as a decimal string. Null or
        // empty input gives false.
        if (TextUtils.isEmpty(saveIds)) {
            return false;
        }
        String group = String.valueOf(TokenUtils.getCheckDigit());
        try {
            String[] ids = saveIds.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String id : ids) {
                if (group.equals(id)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    public String getCachedPosition() {
        // While this component check returns true, no position is returned, whatever is stored.
        if (ComponentManager.iIll11I.iIll11I().llIii11Ii().III1IIlI()) {
            return null;
        }
        if (TextUtils.isEmpty(cachedPositions)) {
            // Storage is read only while the memory copy is empty, so a value saved later takes
            // over without another read.
            cachedPositions = kv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return parsePosition(cachedPositions);
    }

    public String getSplashPosition() {
        if (TextUtils.isEmpty(cachedSplashIds)) {
            cachedSplashIds = kv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return parsePosition(cachedSplashIds);
    }

    public void saveTimeoutJson(String timeoutJson) {
        if (!TextUtils.isEmpty(timeoutJson)) {
            // Empty input is ignored, so the previous JSON stays in effect.
            timeoutJsonCache = timeoutJson;
            kv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), timeoutJson);
        }
    }

    public int getTimeout() {
        // This resolves only once. Once cachedTimeout holds a value, JSON saved later does not
        // change the result, because the field is never reset.
        if (cachedTimeout == -1) {
            if (TextUtils.isEmpty(timeoutJsonCache)) {
                timeoutJsonCache = kv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!TextUtils.isEmpty(timeoutJsonCache)) {
                List<FirstSplashTimeoutBean> list = null;
                try {
                    // JSON that fails to parse leaves list null, and the default is used.
                    list = JSON.parseArray(timeoutJsonCache, FirstSplashTimeoutBean.class);
                } catch (Exception ignored) {
                }
                if (list != null) {
                    int group = TokenUtils.getCheckDigit();
                    for (FirstSplashTimeoutBean bean : list) {
                        Integer userGroup = bean.userGroup;
                        // The first matching entry wins, and a missing timeout becomes 5. Example:
                        // with group 3 and entries {2, 4} then {3, null}, the result is 5.
                        if (userGroup != null && userGroup == group) {
                            cachedTimeout = bean.timeout == null ? 5 : bean.timeout;
                            break;
                        }
                    }
                }
            }
        }
        // With no stored JSON or no match, the result is -2 and hasTimeout() returns false.
        if (cachedTimeout == -1) {
            cachedTimeout = defaultTimeout;
        }
        return cachedTimeout;
    }

    /**
     * Entries are split on one delimiter, then each into group, position id and an optional load
     * limit. Entries with fewer than two parts are skipped. The first entry whose group matches
     * the current segment decides the result, and later entries are never tried.
     */
    public String parsePosition(String splashIds) {
        if (splashIds != null) {
            String[] strings = splashIds.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String string : strings) {
                String[] strings2 = string.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (strings2.length > 1) {
                    String group = strings2[0];
                    String positionId = strings2[1];
                    if (TokenUtils.containsCurrentSegment(group)) {
                        if (strings2.length > 2) {
                            // 边界
                            int limit = Integer.parseInt(strings2[2]);
                            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + limit;
                            int loadTimes = ComponentManager.iIll11I.iIll11I().iilIl1iI().iiIIlIl1iI(positionId);
                            String msg2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + loadTimes;
                            // Example: with limit 3, 2 loads return the id, while 3 loads return
                            // null.
                            if (loadTimes < limit) {
                                return positionId;
                            } else {
                                String msg3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                                return null;
                            }
                        } else {
                            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{});
                            return positionId;
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean hasTimeout() {
        // Returns true only when some entry matched the user's group.
        return getTimeout() != defaultTimeout;
    }

    public void saveSplashIds(String splashIds) {
        if (!TextUtils.isEmpty(splashIds)) {
            cachedSplashIds = splashIds;
            kv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), splashIds);
        }
    }

    public void savePositions(String positions) {
        if (!TextUtils.isEmpty(positions)) {
            cachedPositions = positions;
            kv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), positions);
        }
    }

    public static class Holder {

        /**
         * Created when Holder is initialised, which the outer static block triggers.
         */
        private static final SplashTimeoutCache INSTANCE = new SplashTimeoutCache();

        private Holder() {
        }

        public static SplashTimeoutCache getInstance() {
            return INSTANCE;
        }

    }

}
