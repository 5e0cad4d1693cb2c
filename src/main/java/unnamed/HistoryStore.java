/*
 * Keeps a newest-first list of AdInfo2 records in MMKV, stored as one fastjson array string under
 * a single key. recordAsync is the one public method that changes data: it passes the work to
 * BackgroundExecutor, which loads the list, inserts the record at index 0 and writes the whole
 * list back. The single instance is created lazily through the nested holder class.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存储类
 * 负责记录列表的持久化存储，使用MMKV实现存储，
 * 支持单例模式和异步存储操作。
 */
public class HistoryStore {

    /** MMKV存储的ID标识 */
    private static final String storeId = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 历史记录存储的键名 */
    private static final String historyKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private HistoryStore() {
        // 获取存储实例，初始化MMKV
        MmkvProvider.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static HistoryStore getInstance() {
        // 延迟初始化单例
        return SingletonHolder.getInstance();
    }

    /**
     * 从存储中加载历史记录
     * @return AdInfo2列表，若未找到则返回null
     */
    private static List<AdInfo2> loadHistory() {
        MMKV getter = MmkvProvider.getInstance().getMmkv(storeId);
        if (getter != null) {
            try {
                String value = getter.decodeString(historyKey, "");
                // An empty or missing value and any parse exception all end as null, which
                // addHistoryItem treats as an empty history.
                if (!TextUtils.isEmpty(value)) {
                    return JSON.parseArray(value, AdInfo2.class);
                }
            } catch (Exception e) {
                // 解析失败时忽略，返回null
            }
        }
        return null;
    }

    /**
     * 向历史记录中添加新条目
     * @param recordInfo 要添加的记录信息
     */
    private static void addHistoryItem(AdInfo2 recordInfo) {
        List<AdInfo2> history = loadHistory();
        if(history == null){
            history = new ArrayList<>();
        }
        // Inserting at index 0 keeps the newest record first; nothing here trims the list, so it
        // grows by one on each call.
        history.add(0, recordInfo);
        saveHistory(history);
    }

    /**
     * 保存历史记录到本地存储
     * @param history 要保存的历史记录列表
     */
    private static void saveHistory(List<AdInfo2> history) {
        MMKV saveHistory = MmkvProvider.getInstance().getMmkv(storeId);
        // Without an MMKV instance the write is dropped.
        if (saveHistory == null) {
            return;
        }
        saveHistory.encode(historyKey, JSON.toJSONString(history));
    }

    /**
     * 异步记录新的信息
     * @param recordInfo 记录信息对象
     */
    public void recordAsync(AdInfo2 recordInfo) {
        BackgroundExecutor.getInstance().execute(() -> addHistoryItem(recordInfo));
    }

    /**
     * 单例holder类，实现线程安全的延迟初始化
     */
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely on the first call to getInstance.
         */
        static private final HistoryStore INSTANCE = new HistoryStore();

        private SingletonHolder() {
        }

        /**
         * 获取HistoryStore单例实例
         * @return HistoryStore实例
         */
        public static HistoryStore getInstance() {
            return INSTANCE;
        }
    }
}
