/*
 * Holds shared preference key names and one base Uri, all decoded when the class initializes, so
 * the first reference to the class runs every decode and the parse.
 */
package unnamed;

import android.net.Uri;

public class AppConstants {

    public static final String PREF_KEY_CONFIG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_STATS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_DATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_SUMMARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String PREF_KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PREF_KEY_COUNT = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Uri is immutable, so this single parsed instance can be shared by all callers.
     */
    public static final Uri BASE_URI = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));

}
