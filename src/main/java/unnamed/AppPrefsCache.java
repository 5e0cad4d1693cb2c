/*
 * Persists app usage counters, on/off flags and assorted string settings in two named MMKV stores
 * obtained through MmkvProvider, exposing each value as a static getter and setter. Store names
 * and keys are produced once, when the class loads, by StringDecoder.decode. Counters, the launch
 * record, transparency and boolean flags live in the primary store, while shortcut, value,
 * image-list and wallpaper strings live in the secondary store. Each read or write asks
 * MmkvProvider for its store again, and when that lookup yields null, reads fall back to a fixed
 * default and writes are skipped. The launch record is stored as one JSON string of
 * AppStartCacheBean, which recordAppStart loads, updates and saves back whole.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

/**
 * Holds no in-memory copies of stored values, so every read reflects what the MMKV store currently
 * returns and every write goes straight to it.
 */
public class AppPrefsCache {
    /**
     * Private so the class is used only through its static methods.
     */
    private AppPrefsCache() {
        //do nothing
    }

    /**
     * Name of the MMKV instance used for the launch record, the open and show counters,
     * transparency and every boolean flag.
     */
    private static final String primaryStoreName = StringDecoder.decode(new byte[] {},
                                                                        new byte[] {});

    /**
     * Name of the second MMKV instance, used by all the string accessors for shortcuts, values,
     * image lists and wallpaper settings.
     */
    private static final String secondaryStoreName = StringDecoder.decode(new byte[] {},
                                                                          new byte[] {});

    /**
     * Key for the int written by saveTransparency and read by getTransparency.
     */
    private static final String transparencyKey = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    private static final String unusedKeyA = StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Key under which the launch record is kept as a single JSON string, not as separate fields.
     */
    private static final String appStartCacheKey = StringDecoder.decode(new byte[] {},
                                                                        new byte[] {});

    /**
     * Int key raised by one on each incrementOpenCount call.
     */
    private static final String openCountKey = StringDecoder.decode(new byte[] {},
                                                                    new byte[] {});

    /**
     * Separate int key, so the show counter and the open counter never change each other.
     */
    private static final String showCountKey = StringDecoder.decode(new byte[] {},
                                                                    new byte[] {});

    private static final String hasDeskComponentKey = StringDecoder.decode(new byte[] {},
                                                                           new byte[] {});

    /**
     * Keys for boolean flags whose setters only ever write true.
     */
    private static final String enabledFlagAKey = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    private static final String flagBKey = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String flagCKey = StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Holds a string in the secondary store; wallpaperEnabledKey, by contrast, holds a boolean in
     * the primary store.
     */
    private static final String enableWallpaperKey = StringDecoder.decode(new byte[] {},
                                                                          new byte[] {});

    /**
     * Eight string keys in the secondary store, each backing one getShortcut and setShortcut pair.
     */
    private static final String shortcutKeyA = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyB = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyC = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyD = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyE = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyF = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyG = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String shortcutKeyH = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String wallpaperRedpackImgsKey = StringDecoder.decode(new byte[] {},
                                                                               new byte[] {});

    private static final String redpackImgsKeyA = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    private static final String redpackImgsKeyB = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    /**
     * storedValueKeyA through valueKeyF back getValueA through getValueF in the secondary store.
     */
    private static final String storedValueKeyA = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    private static final String valueKeyB = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String valueKeyC = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String valueKeyD = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String valueKeyE = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String valueKeyF = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static final String redpackImgsKeyC = StringDecoder.decode(new byte[] {},
                                                                       new byte[] {});

    /**
     * Two distinct keys, so the flow and flow V2 strings are stored and read independently;
     * writing one leaves the other untouched.
     */
    private static final String changeWallpaperFlowV2Key = StringDecoder.decode(new byte[] {},
                                                                                new byte[] {});

    private static final String changeWallpaperFlowKey = StringDecoder.decode(new byte[] {},
                                                                              new byte[] {});

    /**
     * Boolean key in the primary store behind isWallpaperEnabled and setWallpaperEnabled.
     */
    private static final String wallpaperEnabledKey = StringDecoder.decode(new byte[] {},
                                                                           new byte[] {});

    /**
     * Boolean key read by isFlagD; unlike flags A to C, its reader reports true when the primary
     * store is unavailable.
     */
    private static final String flagDKey = StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * 获取应用启动次数记录
     */
    public static AppStartCacheBean getAppStartCache() {
        // A null store skips all parsing and the method ends at the final return null.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            try {
                // An absent key decodes to an empty string, which the emptiness check turns into a
                // null result rather than a parse attempt.
                String key = mmkv.decodeString(appStartCacheKey, "");
                if (!TextUtils.isEmpty(key)) {
                    // Exceptions from malformed stored JSON are swallowed below, so callers get
                    // null for no record and for an unreadable one alike and must null-check.
                    return JSON.parseObject(key, AppStartCacheBean.class);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 保存app启动次数记录
     */
    private static void saveAppStartCache(AppStartCacheBean appStartCacheBean) {
        // When the store is missing the write is dropped without notice, so a record built by
        // recordAppStart is lost in that case.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // The whole bean is re-serialized and replaces any previous JSON string under the key.
        mmkv.encode(appStartCacheKey, JSON.toJSONString(appStartCacheBean));
    }

    /**
     * 记录应用启动次数
     */
    public static void recordAppStart() {
        // Read-modify-write: a missing or unparsable record is replaced by a fresh bean starting
        // from that class's own field defaults.
        AppStartCacheBean appStartCacheBean = getAppStartCache();
        if (appStartCacheBean == null) {
            appStartCacheBean = new AppStartCacheBean();
        }
        int todayCount = appStartCacheBean.todayCount;
        int totalCount = appStartCacheBean.totalCount;
        // Compares the stored lastStartTime with the current day using the device clock and time
        // zone. Example: todayCount 3, totalCount 10 and a last start earlier today give 4 and 11;
        // if the last start was yesterday, todayCount resets to 1 while totalCount still becomes
        // 11.
        boolean isToday = DateUtils.isToday(appStartCacheBean.lastStartTime);
        if (isToday) {
            appStartCacheBean.todayCount = todayCount + 1;
        } else {
            appStartCacheBean.todayCount = 1;
        }
        appStartCacheBean.totalCount = totalCount + 1;
        // Set after the day check so the next call compares against this launch.
        appStartCacheBean.lastStartTime = System.currentTimeMillis();
        // Writes all three fields at once; nothing is saved if the store is unavailable.
        saveAppStartCache(appStartCacheBean);
    }

    /**
     * 获得开启次数
     *
     * @return 开启次数
     */
    public static int getOpenCount() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            // getInt comes from the SharedPreferences interface that MMKV implements; an unset key
            // yields 0, the same as a missing store.
            return mmkv.getInt(openCountKey, 0);
        }
        return 0;
    }

    /**
     * 自增开启次数
     */
    public static void incrementOpenCount() {
        //先取出老的
        int oldCount = getOpenCount();
        // The store is looked up again after getOpenCount; if it is null now, nothing is written.
        // Example: stored 4 becomes 5.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            mmkv.encode(openCountKey, (oldCount + 1));
        }
    }

    public static int getShowCount() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            // Same zero default as the open counter, both for an unset key and for a missing
            // store.
            return mmkv.getInt(showCountKey, 0);
        }
        return 0;
    }

    public static void incrementShowCount() {
        //先取出老的
        int oldCount = getShowCount();
        // The increment is a separate read and write, not a single store operation.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            mmkv.encode(showCountKey, (oldCount + 1));
        }
    }

    public static boolean hasDeskComponent() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            // False both when the key was never written and when the store is missing.
            return mmkv.getBoolean(hasDeskComponentKey, false);
        }
        return false;
    }

    public static void setHasDeskComponent(boolean hasDeskComponent) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv != null) {
            // Unlike the flag setters below, this one can store false as well as true.
            mmkv.encode(hasDeskComponentKey, hasDeskComponent);
        }
    }

    public static void saveTransparency(int transparency) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // No range check; any int passed in is stored as given and later returned by
        // getTransparency.
        mmkv.encode(transparencyKey, transparency);
    }

    public static int getTransparency() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            // 20 is the fallback on both paths, so a missing store and a never-saved value read
            // the same.
            return 20;
        }
        return mmkv.decodeInt(transparencyKey, 20);
    }

    public static boolean isFlagA() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return false;
        }
        // Stays false until setFlagA has run once against an available store.
        return mmkv.decodeBool(enabledFlagAKey, false);
    }

    public static void setFlagA() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Only true is ever written under this key here, so this class offers no way to turn the
        // flag back off.
        mmkv.encode(enabledFlagAKey, true);
    }

    public static boolean isFlagB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return false;
        }
        // Same contract as flag A: false by default, true after setFlagB.
        return mmkv.decodeBool(flagBKey, false);
    }

    public static void setFlagB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // One-way like setFlagA.
        mmkv.encode(flagBKey, true);
    }

    public static boolean isFlagC() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return false;
        }
        // False by default, true after setFlagC.
        return mmkv.decodeBool(flagCKey, false);
    }

    public static void setFlagC() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // One-way like the other flag setters.
        mmkv.encode(flagCKey, true);
    }

    public static boolean isFlagD() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            // Returns true when the store is missing but false when the store exists and the key
            // was never set, so those two cases give opposite answers.
            return true;
        }
        return mmkv.decodeBool(flagDKey, false);
    }

    public static void setFlagD() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // One-way: no method here writes false under this key.
        mmkv.encode(flagDKey, true);
    }

    public static boolean isWallpaperEnabled() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            // Same split as isFlagD: true without a store, false for an unset key in an existing
            // store.
            return true;
        }
        return mmkv.decodeBool(wallpaperEnabledKey, false);
    }

    public static void setWallpaperEnabled() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(primaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Writes true only; no method in this class clears the flag.
        mmkv.encode(wallpaperEnabledKey, true);
    }

    public static String getShortcutA() {
        // Shortcut strings come from the secondary store; an unavailable store or an unset key
        // both give an empty string.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(shortcutKeyA, "");
    }

    public static void setShortcutA(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Stored as given; the shortcut setters do no validation or trimming.
        mmkv.encode(shortcutKeyA, enableShortcut);
    }

    public static String getShortcutB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Same empty-string fallback as shortcut A, under its own key.
        return mmkv.decodeString(shortcutKeyB, "");
    }

    public static void setShortcutB(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Overwrites any earlier value under this key only.
        mmkv.encode(shortcutKeyB, enableShortcut);
    }

    public static String getShortcutC() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Each shortcut key is read on its own; an empty result here says nothing about the other
        // shortcut keys.
        return mmkv.decodeString(shortcutKeyC, "");
    }

    public static void setShortcutC(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutKeyC, enableShortcut);
    }

    public static String getShortcutD() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // An empty string is returned both when the value was never set and when the secondary
        // store is unavailable.
        return mmkv.decodeString(shortcutKeyD, "");
    }

    public static void setShortcutD(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Skipped without notice when the secondary store is missing.
        mmkv.encode(shortcutKeyD, enableShortcut);
    }

    public static String getShortcutE() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Same pattern as the other shortcut getters.
        return mmkv.decodeString(shortcutKeyE, "");
    }

    public static void setShortcutE(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutKeyE, enableShortcut);
    }

    public static String getShortcutF() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Returns the stored string unchanged.
        return mmkv.decodeString(shortcutKeyF, "");
    }

    public static void setShortcutF(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutKeyF, enableShortcut);
    }

    public static String getShortcutG() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Empty-string default, secondary store.
        return mmkv.decodeString(shortcutKeyG, "");
    }

    public static void setShortcutG(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(shortcutKeyG, enableShortcut);
    }

    public static String getShortcutH() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Last of the eight shortcut getters; same contract.
        return mmkv.decodeString(shortcutKeyH, "");
    }

    public static void setShortcutH(String enableShortcut) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Overwrites the previous string for this shortcut only.
        mmkv.encode(shortcutKeyH, enableShortcut);
    }

    public static String getValueA() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Value strings follow the shortcut contract: secondary store, empty-string default.
        return mmkv.decodeString(storedValueKeyA, "");
    }

    public static void setValueA(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Stored as given, with no validation.
        mmkv.encode(storedValueKeyA, value);
    }

    public static String getValueB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Read independently of the other value keys.
        return mmkv.decodeString(valueKeyB, "");
    }

    public static void setValueB(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(valueKeyB, value);
    }

    public static String getValueC() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Empty when unset or when the store is missing.
        return mmkv.decodeString(valueKeyC, "");
    }

    public static void setValueC(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(valueKeyC, value);
    }

    public static String getValueD() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Same pattern as the other value getters.
        return mmkv.decodeString(valueKeyD, "");
    }

    public static void setValueD(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(valueKeyD, value);
    }

    public static String getValueE() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Returns whatever setValueE last stored, or an empty string.
        return mmkv.decodeString(valueKeyE, "");
    }

    public static void setValueE(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(valueKeyE, value);
    }

    public static String getValueF() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Empty-string fallback on both paths.
        return mmkv.decodeString(valueKeyF, "");
    }

    public static void setValueF(String value) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Write is skipped without notice if the secondary store is unavailable.
        mmkv.encode(valueKeyF, value);
    }

    public static String getRedpackImgsA() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // The image list is kept as one opaque string; any list format is left to the code that
        // builds and parses it.
        return mmkv.decodeString(redpackImgsKeyA, "");
    }

    public static void setRedpackImgsA(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Replaces the entire stored string; nothing is appended or merged.
        mmkv.encode(redpackImgsKeyA, redpackImgs);
    }

    public static String getRedpackImgsB() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Separate key from lists A and C, so each is read alone.
        return mmkv.decodeString(redpackImgsKeyB, "");
    }

    public static void setRedpackImgsB(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(redpackImgsKeyB, redpackImgs);
    }

    public static String getRedpackImgsC() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Same empty-string default as the other image-list getters.
        return mmkv.decodeString(redpackImgsKeyC, "");
    }

    public static void setRedpackImgsC(String redpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        mmkv.encode(redpackImgsKeyC, redpackImgs);
    }

    public static String getWallpaperRedpackImgs() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Wallpaper image list, kept separately from the three other image-list strings.
        return mmkv.decodeString(wallpaperRedpackImgsKey, "");
    }

    public static void setWallpaperRedpackImgs(String wallpaperRedpackImgs) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Replaces the whole wallpaper image-list string.
        mmkv.encode(wallpaperRedpackImgsKey, wallpaperRedpackImgs);
    }

    public static String getChangeWallpaperFlowV2() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Reads only the V2 key; an empty result does not fall back to the older flow string.
        return mmkv.decodeString(changeWallpaperFlowV2Key, "");
    }

    public static void setChangeWallpaperFlowV2(String changeWallpaperFlowV2) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Leaves the value under changeWallpaperFlowKey unchanged.
        mmkv.encode(changeWallpaperFlowV2Key, changeWallpaperFlowV2);
    }

    public static String getEnableWallpaper() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Read as a string, so callers compare text rather than a boolean; contrast
        // isWallpaperEnabled in the primary store.
        return mmkv.decodeString(enableWallpaperKey, "");
    }

    public static void setEnableWallpaper(String enableWallpaper) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Stored as given in the secondary store.
        mmkv.encode(enableWallpaperKey, enableWallpaper);
    }

    public static String getChangeWallpaperFlow() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return "";
        }
        // Empty when unset or when the secondary store is unavailable.
        return mmkv.decodeString(changeWallpaperFlowKey, "");
    }

    public static void setChangeWallpaperFlow(String changeWallpaperFlow) {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(secondaryStoreName);
        if (mmkv == null) {
            return;
        }
        // Overwrites any previous flow string; the V2 key is not touched.
        mmkv.encode(changeWallpaperFlowKey, changeWallpaperFlow);
    }
}
