/*
 * Persists a counter, a token with its save time, and a text value in one MMKV store fetched from
 * ProcessStorage by a decoded id. Each accessor fetches the store again and reads with a fixed
 * default.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {

    private static final String storeIdKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String tokenKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String timestampKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String valueKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String stringKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    public static long getCounter() {
        // Zero when no counter has been saved.
        return getStore().getLong(valueKey, 0);
    }

    public static long getTimestamp() {
        // Holds the wall-clock milliseconds of the last saveToken call, or zero if there has been
        // none.
        return getStore().getLong(timestampKey, 0);
    }

    public static void setCounter(long counter) {
        getStore().encode(valueKey, counter);
    }

    public static String getSavedText() {
        // Returns an empty string when nothing was saved, and getToken uses the same default.
        return getStore().getString(stringKey, "");
    }

    public static MMKV getStore(){
        return ProcessStorage.getStore(storeIdKey);
    }

    // Stores the token together with the time it was saved
    public static void saveToken(String token) {
        getStore().encode(tokenKey, token);
        getStore().encode(timestampKey, System.currentTimeMillis());
    }

    public static String getToken() {
        return getStore().getString(tokenKey, "");
    }

    public static void setSavedText(String s) {
        getStore().encode(stringKey, s);
    }

}
