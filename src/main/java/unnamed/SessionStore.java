package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 会话信息存储：记下首次使用的日期
 */
public class SessionStore {

    private static final String STORE_NAME = "event_session";
    private static final String KEY_DATE = "first_date";

    private final PrefStore store = new PrefStore(AppContextHolder.getApp(), STORE_NAME);

    public SessionStore() {
        if (getDate() == null) {
            store.putString(KEY_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        }
    }

    /**
     * 首次使用的日期
     */
    public String getDate() {
        return store.getString(KEY_DATE);
    }
}
