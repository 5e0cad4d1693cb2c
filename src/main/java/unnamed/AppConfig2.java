/*
 * Holds application-wide constants in one class: an int default code, a 30 second threshold and
 * many strings. Most of the strings come from StringDecoder.decode, and a few are copied from
 * AppConstants2, AppConstants6 and BuildConfig. None of these are compile-time constants, so they
 * are computed once when AppConfig2 is first initialized and then stay fixed for the life of the
 * process.
 */
package unnamed;

public class AppConfig2 {

    /** The release build's default code (LocalSettings' shared int when nothing is stored; also the log number). */
    public static final int DEFAULT_CODE = 0;

    /** 后台停留多久（毫秒）后回到前台要重新走开屏；远端未下发时用（原值已失，取 30 秒） */
    public static final long DEFAULT_THRESHOLD_MS = 30 * 1000L;

    /**
     * Each decode call here runs during static initialization, so an exception from StringDecoder
     * would show up as a failure to initialize AppConfig2.
     */
    public static final String PRODUCT_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 产品标识（神策公共属性与用户属性里的产品） */
    public static final String primaryConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 走另一个神策数据接收地址的渠道 */
    public static final String specialChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
    /** 平台标识（神策用户属性） */
    public static final String platformKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String APP_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String MEDIA_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECONDARY_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BACKUP_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SHARE_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PUSH_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PUSH_APP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STAT_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STAT_APP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String METEOR_APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * This class holds all three address strings but never chooses between them.
     */
    public static final String SERVER_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BACKUP_SERVER_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String BASE_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CONFIG_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FALLBACK_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NONE_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Like the other decoded strings, this is compared or read by callers, and the class puts no
     * rule on its value.
     */
    public static final String WIFI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TIMER_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXCLUDED_CLASS_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXCLUDE_CHECK_CLASS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ROOT_DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SUB_DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FILE_NAME_PART = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String logDirectory = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These alias fields defined in other classes, so their values must be changed where they are
     * defined.
     */
    public static final String APP_KEY = AppConstants2.APP_KEY;
    public static final String APP_SECRET = AppConstants2.APP_SECRET;
    public static final int APP_VERSION_CODE = AppConstants6.APP_VERSION_CODE;
    public static final String BUILD_TYPE = BuildConfig.buildType;

    /**
     * TEXT_1 to TEXT_9 have numbers rather than names, so their roles come only from where callers
     * read them. StringKeys has its own TEXT_1 and TEXT_2, which are separate fields.
     */
    public static final String TEXT_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TEXT_8 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TEXT_9 = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
