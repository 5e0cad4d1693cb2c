/*
 * Keeps app settings across four places: a named MMKV store, the default shared preferences
 * reached through SharedPrefsHelper, the MediaStoreSettings singleton, and an in-memory HashMap
 * whose values last only as long as the object. Most accessors build their key by calling
 * StringDecoder.decode on two byte arrays just before use. The store name, the counter key and the
 * memory int key are decoded once in the static initializer, and the state key is decoded once in
 * the constructor. Some readers combine sources: isFeatureEnabled needs a stored key to be present
 * and isRemoteEnabled to be false, and isRemoteEnabled prefers a remote config value over the
 * stored flags. Callers normally reach the shared instance through getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存相关配置
 */
public class LocalSettings {

    /**
     * Name of the MMKV store used by every MMKV access in this class. It is set once in the static
     * block, so static methods such as getCounter can use it without an instance.
     */
    private static final String storeName;
    private static final String memoryIntKey;

    static {
        // MMKV 存储名
        byte[] key1_obf = {}; byte[] key2_obf = {};
        storeName = StringDecoder.decode(key1_obf, key2_obf);

        // 内存缓存中整数值的键名
        byte[] key3_obf = {}; byte[] key4_obf = {};
        memoryIntKey = StringDecoder.decode(key3_obf, key4_obf);

        // MMKV 中计数器的键名
        byte[] key5_obf = {}; byte[] key6_obf = {};
        // counterKey is declared further down as a blank static final. Assigning it here by its
        // simple name is allowed, and this is its only assignment.
        counterKey = StringDecoder.decode(key5_obf, key6_obf);
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile LocalSettings instance = null;
    private final String memoryFlagKey;
    /**
     * Holds a Boolean under stateKey and an Integer under memoryIntKey. It is per instance and is
     * never persisted.
     */
    private HashMap<String, Object> memoryCache;
    private final String stateKey;
    private static final String counterKey; // 计数器键名

    /**
     * The constructor is public, so an object made with new gets its own empty memoryCache, and
     * memory flags set on it are not seen through getInstance.
     */
    public LocalSettings() {
        memoryFlagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        stateKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        memoryCache = new HashMap<>();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static LocalSettings getInstance() {
        if (instance == null) {
            synchronized (LocalSettings.class) {
                if (instance == null) {
                    instance = new LocalSettings();
                }
            }
        }
        return instance;
    }

/**
     * 获取当前计数
     */
    public static long getCounter() {
        // Returns 0 both when the store is unavailable and when the key has never been written.
        MMKV store = MmkvProvider.getInstance().getMmkv(storeName);
        return store != null ? store.decodeLong(counterKey, 0L) : 0L;
    }

    /**
     * 计数器加一
     */
    public static void incrementCounter() {
        MMKV store = MmkvProvider.getInstance().getMmkv(storeName);
        if (store != null) {
            // Reads through getCounter and then writes the sum, so a stored 4 becomes 5. When the
            // store is null nothing is written, and the count stays at the 0 that getCounter would
            // report.
            final long newValue = getCounter() + 1;
            store.encode(counterKey, newValue);  // 直接存储Long类型
        }
    }

/**
     * 设备标识末位字符的编码是否为偶数
     */
    public static boolean isEvenDeviceId(Context context) {
        String id = DeviceInfoHelper2.getDeviceIdentifier(context);
        // A null or empty identifier counts as not even.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Integer.valueOf receives a char, which widens to its character code rather than its
        // digit value. Trace: a last char of '7' has code 55, which is odd, so false; '0' has code
        // 48, so true; 'a' has code 97, so false. For digits the parity matches the digit's own
        // parity, because '0' is 48.
        int lastDigit = Integer.valueOf(id.charAt(id.length() - 1));
        boolean ret = lastDigit % 2 == 0;
        return ret;
    }

    public int getStoredInt() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        // Falls back to 0 when the key is absent.
        return prefs.getInt(StringDecoder.decode(key1_obf, key2_obf), 0);
    }

    public boolean getStoredBoolean() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        return prefs.getBoolean(StringDecoder.decode(key1_obf, key2_obf), false);
    }

    public void storeKeyString(String filename) {
        byte[] key1_obf = {}; byte[] key2_obf = {};
        // This needs getMmkv to return a store, because unlike the counter methods there is no
        // null check before encode.
        MmkvProvider.getInstance().getMmkv(storeName).encode(
            StringDecoder.decode(key1_obf, key2_obf), filename
        );
    }

    public void setStoredInt(int value) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        prefs.putInt(StringDecoder.decode(key1_obf, key2_obf), value);
        // Committing right after the put writes the value out before the method returns to its
        // caller.
        prefs.commitChanges();
    }

    public void setStoredString(String value) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        prefs.putString(StringDecoder.decode(key1_obf, key2_obf), value);
    }

    public void setStoredText(String value) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        prefs.putString(StringDecoder.decode(key1_obf, key2_obf), value);
        prefs.commitChanges();
    }

    public long getStoredLong() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        return prefs.getLong(StringDecoder.decode(key1_obf, key2_obf), 0L);
    }

    /**
     * Writes a replacement string in two cases: when the stored string is empty or missing, or
     * when it equals one particular decoded value. Any other stored value is left unchanged.
     */
    public void resetIfUnset() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        String currentTime = sharedPrefsHelper.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // A missing key lands here too, because the default passed to getString is the empty
        // string.
        if (TextUtils.isEmpty(currentTime)) {
            sharedPrefsHelper.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            sharedPrefsHelper.commitChanges();
            // 结果未使用
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(currentTime)) {
            sharedPrefsHelper.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            sharedPrefsHelper.commitChanges();
            // 结果未使用
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public void setFlagTrue() {
        SharedPrefsHelper refWrapper = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] valObf = {};
        refWrapper.putBoolean(
            StringDecoder.decode(keyObf, valObf),
            true
        );
        refWrapper.commitChanges();
    }

    public void setMemoryFlag(boolean flag) {
        // The flag is autoboxed to Boolean, which is the type that getMemoryFlag and
        // isMemoryFlagEnabled cast back to.
        this.memoryCache.put(this.stateKey, flag);
    }

    public boolean isFeatureEnabled() {
        // Calls go through getInstance rather than this, so the result always reflects the
        // singleton's settings, whichever instance it is called on.
        return getInstance().hasStoredKey() && !getInstance().isRemoteEnabled();
    }

/**
     * 带默认值的标志获取
     */
    public boolean getFlagDefaultFalse() {
        return SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp())
                .getBoolean(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        false
                );
    }

    /**
     * Returns false when the flag was never set. isMemoryFlagEnabled reads the same key but
     * defaults to true.
     */
    public boolean getMemoryFlag() {
        if (this.memoryCache.containsKey(this.stateKey)) {
            return (Boolean) this.memoryCache.get(this.stateKey);
        }
        return false;
    }

    public void storeKeyValue(String password) {
        byte[] key1_obf = {}; byte[] key2_obf = {};
        MmkvProvider.getInstance().getMmkv(storeName).encode(
            StringDecoder.decode(key1_obf, key2_obf), password
        );
    }

    /**
     * Same key as getMemoryFlag but with the opposite default: true until setMemoryFlag has stored
     * a value.
     */
    public boolean isMemoryFlagEnabled() {
        if (memoryCache.containsKey(stateKey)) {
            return (Boolean) memoryCache.get(stateKey);
        }
        return true;
    }

    public void setSharedInt(int value) {
        // The int is stored as its decimal string, and getSharedInt parses it back.
        MediaStoreSettings pref = MediaStoreSettings.getInstance();
        byte[] key1_obf = {}; byte[] key2_obf = {};
        pref.putString(
            StringDecoder.decode(key1_obf, key2_obf),
            String.valueOf(value)
        );
    }

    public void setMemoryInt(int newValue) {
        this.memoryCache.put(memoryIntKey, newValue);
    }

    public String getMmkvString() {
        return MmkvProvider.getInstance().getMmkv(storeName)
                .decodeString(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                );
    }

    public void storeValue(String value) {
        byte[] key1_obf = {}; byte[] key2_obf = {};
        MmkvProvider.getInstance().getMmkv(storeName).encode(
            StringDecoder.decode(key1_obf, key2_obf), value
        );
    }

    public String getMmkvText() {
        return MmkvProvider.getInstance().getMmkv(storeName).decodeString(
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    public String getMmkvValue() {
        return MmkvProvider.getInstance().getMmkv(storeName).decodeString(
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * The flag is written and committed first. A sticky event carrying z is posted only when
     * getStoredFlag is currently true, and EventBus hands the last sticky event to subscribers
     * that register later.
     */
    public void setFlagAndNotify(boolean z) {
        SharedPrefsHelper requireAdConfigWrapper = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        requireAdConfigWrapper.putBoolean(StringDecoder.decode(key1_obf, key2_obf), z);
        requireAdConfigWrapper.commitChanges();
        if (getStoredFlag()) {
            EventBus.getDefault().postSticky(new FlagChangedEvent(z));
        }
    }

    public boolean getFlagDefaultFalse2() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        return prefs.getBoolean(StringDecoder.decode(key1_obf, key2_obf), false);
    }

    public int getSharedInt() {
        MediaStoreSettings pref = MediaStoreSettings.getInstance();
        byte[] key1_obf = {}; byte[] key2_obf = {};
        String monitorVal = pref.getString(
            StringDecoder.decode(key1_obf, key2_obf),
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // parseInt throws NumberFormatException if the stored string, or the decoded default used
        // when the key is absent, is not a whole number. A parsed 0 maps to
        // AppConfig2.DEFAULT_CODE, so "0" gives DEFAULT_CODE and "37" gives 37.
        int value = Integer.parseInt(monitorVal);
        if (value == 0) {
            return AppConfig2.DEFAULT_CODE;
        }
        return value;
    }

    public void setStoredFlag(boolean flag) {
        SharedPrefsHelper props = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] sepObf = {};
        String flagKey = StringDecoder.decode(keyObf, sepObf);
        props.putBoolean(flagKey, flag);
        props.commitChanges();
    }

    public void setMmkvFlag(boolean z) {
        byte[] key1_obf = {}; byte[] key2_obf = {};
        MmkvProvider.getInstance().getMmkv(storeName).encode(
            StringDecoder.decode(key1_obf, key2_obf),
            z
        );
    }

    public int getMemoryInt() {
        // -1 is the result when no int was set, when the entry is null, or when the entry is not
        // an Integer.
        int newValue = -1;
        if (this.memoryCache.containsKey(memoryIntKey)) {
            Object value = this.memoryCache.get(memoryIntKey);
            if (value != null) {
                try {
                    // Casting Object to int goes through Integer and unboxing, so a value of
                    // another type throws ClassCastException, which is caught here and leaves the
                    // -1.
                    newValue = (int) value;
                } catch (Exception e) {
                }
            }
        }
        return newValue;
    }

    /**
     * Returns false only when the stored string equals one decoded value. An empty or missing
     * entry, like any other value, returns true.
     */
    public boolean isDefaultValue() {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        String settingsText = sharedPrefsHelper.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(settingsText)) {
            // 结果未使用
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        // 结果未使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return true;
    }

    public boolean getStoredFlag() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] valObf = {};
        String albumIsNewKey = StringDecoder.decode(keyObf, valObf);
        // Falls back to false when the key is absent. Both setFlagAndNotify and isRemoteEnabled
        // branch on this value.
        return prefs.getBoolean(albumIsNewKey, false);
    }

/**
     * 获取持久化标记，默认 true
     */
    public boolean getStoredFlagOrTrue() {
        return SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp())
                .getBoolean(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        true
                );
    }

    /**
     * Any failure while fetching or parsing the code, whether a null somewhere in the call chain
     * or a non-numeric string, leaves monitorValue at 0, so the result is false. A code of "10001"
     * gives true, and "10000" gives false.
     */
    public boolean isOverThreshold() {
        int monitorValue = 0;
        try {
            monitorValue = Integer.parseInt(ComponentManager.Companion.getInstance().getInfoService().getInfo().getCode());
        } catch (Exception e) {
        }
        return monitorValue > 10000;
    }

    public void setShared(boolean value) {
        SharedPrefsHelper pref = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        pref.putBoolean(StringDecoder.decode(key1_obf, key2_obf), value);
        pref.commitChanges();
    }

    public boolean isExpired() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        String reportTime = prefs.getString(StringDecoder.decode(key1_obf, key2_obf), "");
        String nowtime = DateUtils2.formatDay(new Date());

        // A missing stored date, or an empty formatted current date, is treated as expired.
        if (TextUtils.isEmpty(reportTime) || TextUtils.isEmpty(nowtime)) {
            return true;
        }
        int day = DateUtils2.daysBetweenStrings(nowtime, reportTime);

        // The limit is strict: a day count of 56 gives true, and 55 gives false.
        return day > 55;
    }

    public String getStoredText() {
        return SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp()).getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            ""
        );
    }

    public String getSavedText() {
        return SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp()).getString(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            ""
        );
    }

    public void saveText(String value) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        prefs.putString(StringDecoder.decode(key1_obf, key2_obf), value);
        // Unlike the other writers, which call commitChanges after their put, this one calls
        // commitPending.
        prefs.commitPending();
    }

    public boolean hasStoredKey() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        // contains checks only whether the key exists, so a key stored with an empty or false
        // value still counts as present.
        return prefs.contains(StringDecoder.decode(key1_obf, key2_obf));
    }

    public void setFlag(boolean flag) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] sepObf = {};
        String key = StringDecoder.decode(keyObf, sepObf);
        prefs.putBoolean(key, flag);
        prefs.commitChanges();
    }

    public void setStoredLong(long value) {
        SharedPrefsHelper lWrapper = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] sepObf = {};
        String storageKey = StringDecoder.decode(keyObf, sepObf);
        lWrapper.putLong(storageKey, value);
        lWrapper.commitChanges();
    }

    public boolean isDisabled() {
        // Always returns false, whatever has been stored.
        return false;
    }

    public boolean getFlagOrTrue() {
        SharedPrefsHelper sharedPrefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] keyObf = {};
        return sharedPrefs.getBoolean(StringDecoder.decode(key1_obf, keyObf), true);
    }

    public boolean getMmkvFlag() {
        byte[] key1_obf = {}; byte[] key2_obf = {};
        return MmkvProvider.getInstance().getMmkv(storeName).getBoolean(
            StringDecoder.decode(key1_obf, key2_obf), false
        );
    }

    @Nullable
    public String getStoredString() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] keyObf = {}; byte[] valObf = {};
        String uuidKey = StringDecoder.decode(keyObf, valObf);
        // The default is null rather than the empty string, hence the Nullable annotation on this
        // getter.
        return prefs.getString(uuidKey, null);
    }

    public void setStoredFlagValue(boolean z) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp());
        byte[] key1_obf = {}; byte[] key2_obf = {};
        prefs.putBoolean(StringDecoder.decode(key1_obf, key2_obf), z);
        prefs.commitChanges();
    }

/**
 * A non-null remote flag decides the result on its own. Otherwise, when getStoredFlag is true, a
 * stored boolean that defaults to true is returned. When getStoredFlag is false, the result is
 * false. For example, a remote null with a stored flag of true and no second key saved gives true.
 */
public boolean isRemoteEnabled() {
    Boolean adServiceRemote = ComponentManager.Companion.getInstance().getConfigService().getRemoteFlag();
    if (adServiceRemote != null) {
        return adServiceRemote.booleanValue();
    } else if (getStoredFlag()) {
        boolean boolValue = SharedPrefsHelper.getDefaultPrefs(AppHelper.getApp()).getBoolean(
            StringDecoder.decode(new byte[]{}, new byte[]{}), true
        );
        // 结果未使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String s1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + boolValue;
        return boolValue;
    } else {
        // 结果未使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
    }
}

}
