/*
 * Keeps a count of related shows and a reported flag, restored from MMKV when the singleton is
 * created and written back when they change. uploadReport sends a one-time report through
 * EventTracker: the in-memory flag is set before sending so repeat calls skip, success persists
 * the flag, and failure clears the in-memory flag so a later call can try again. Atomic fields
 * make each increment and flag change atomic.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShowCounter {
    /**
     * MMKV中存储关联展示次数键名
     */
    private static final String KEY_COUNT =  StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * MMKV中存储是否已上报
     */
    private static final String KEY_FLAG =   StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 关联展示次数
     */
    private final AtomicLong showCount = new AtomicLong(0);
    private final AtomicBoolean reported = new AtomicBoolean(false);

    /**
     * 单例实现
     *
     * @return ShowCounter实例
     */
    public static ShowCounter getInstance() {
        return SingletonHolder.getInstance();
    }


    public boolean isReported() {
        return reported.get();
    }

    public void setReported(boolean value) {
        reported.set(value);
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
        mmkv.encode(KEY_FLAG, value);
        AppLogger.logDebug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * 增加关联展示次数
     */
    public void incrementShowCount() {
        // The new value is persisted right away; for example, a count of 4 becomes 5 and 5 is
        // written to MMKV.
        long currentCount = showCount.incrementAndGet();

        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
        mmkv.encode(KEY_COUNT, currentCount);
        AppLogger.logDebug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}) + currentCount);
    }

    public long getShowCount() {
        AppLogger.logDebug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}) + showCount);

        return showCount.get();
    }


    public  void uploadReport() {
        if (!ShowCounter.getInstance().isReported()) {
            // Set before the request, so another call while it is in flight finds the flag true
            // and does nothing.
            this.reported.set(true);
            JSONObject reportParam = new JSONObject();
            try {
                reportParam.put( StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                EventTracker.getInstance().postWithCallback(reportParam, response -> {
                    // Only a successful response persists true to MMKV; the in-memory flag is
                    // already true.
                    ShowCounter.getInstance().setReported(true);
                }, this::onReportError);
            } catch (JSONException e) {
                // A failure to build the parameters is rethrown unchecked, and the flag stays true
                // in memory.
                throw new RuntimeException(e);
            }

        }
    }



    /**
     * 上报失败回调
     *
     * @param error 错误信息
     */
    private void onReportError(VolleyError error) {
        // Only the in-memory flag is reset; MMKV keeps whatever value was last persisted.
        reported.set(false);
    }

    /**
     * 私有构造函数，从MMKV恢复状态
     */
    private ShowCounter() {
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Missing keys fall back to 0 and false, so a fresh install starts unreported with no
        // shows.
        showCount.set(mmkv.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
        reported.set(mmkv.decodeBool(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
    }

    /**
     * 单例持有者类
     */
    public static class SingletonHolder {
        /**
         * Loading the holder class creates the singleton on first getInstance, and class
         * initialization runs this only once.
         */
        private static final ShowCounter INSTANCE = new ShowCounter();
        private SingletonHolder() {
        }
        public static ShowCounter getInstance() {
            return INSTANCE;
        }
    }
}
